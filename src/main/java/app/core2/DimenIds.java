/*
 * Dimension resource ids copied from R.dimen. Resolve them through Resources, for example
 * getDimensionPixelSize, to get a size in pixels; the ints themselves are ids, not sizes.
 */
package app.core2;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the dimension resources. Each constant is the id aapt gives the resource of that name.
 */
public final class DimenIds {

	public static final int action_img = R.dimen.action_img;
	public static final int button_play_margin = R.dimen.button_play_margin;
	public static final int text_11pt = R.dimen.text_11pt;
	public static final int text_12pt = R.dimen.text_12pt;
	public static final int text_14pt = R.dimen.text_14pt;
	public static final int text_18pt = R.dimen.text_18pt;
	public static final int text_20pt = R.dimen.text_20pt;
	public static final int text_36pt = R.dimen.text_36pt;
	public static final int text_9pt = R.dimen.text_9pt;
}
