/*
 * Copies the two photo editor view ids from R.id into same-named constants, so code can look the
 * views up through either class.
 */
package editor;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the photo editor views. Each constant is the id aapt gives the resource of that name.
 */
public final class EditorViewIds {

	public static final int fragment_main_photo_edit_emoji_rv = R.id.fragment_main_photo_edit_emoji_rv;
	public static final int fragment_main_photo_edit_image_rv = R.id.fragment_main_photo_edit_image_rv;
}
