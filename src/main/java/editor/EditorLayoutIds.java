/*
 * Copies the two photo editor layout ids from R.layout into same-named constants, so a lookup here
 * and in R give equal ids.
 */
package editor;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the photo editor layouts. Each constant is the id aapt gives the resource of that name.
 */
public final class EditorLayoutIds {

	public static final int fragment_main_photo_edit_emoji = R.layout.fragment_main_photo_edit_emoji;
	public static final int fragment_main_photo_edit_image = R.layout.fragment_main_photo_edit_image;
}
