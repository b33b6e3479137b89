/*
 * Copies two photo editor R.array ids into constants of the same names, so either name yields the
 * same id.
 */
package editor;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the photo editor arrays. Each constant is the id aapt gives the resource of that name.
 */
public final class EditorArrays {

	public static final int photo_editor_emoji = R.array.photo_editor_emoji;
	public static final int photo_editor_photos = R.array.photo_editor_photos;
}
