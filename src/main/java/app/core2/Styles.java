/*
 * Style resource ids copied from R.style, to be passed wherever Android takes a theme or a window
 * animation style. Like all resource ids, their values belong to the current build.
 */
package app.core2;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the style resources. Each constant is the id aapt gives the resource of that name.
 */
public final class Styles {

	public static final int AlertDialogTheme = R.style.AlertDialogTheme;
	public static final int AlertDialogThemeDocs = R.style.AlertDialogThemeDocs;
	public static final int DatePickerTheme = R.style.DatePickerTheme;
	public static final int PauseDialogAnimation = R.style.PauseDialogAnimation;
	public static final int SlidingDialogAnimation = R.style.SlidingDialogAnimation;
	public static final int SlidingDialogAnimationBottom = R.style.SlidingDialogAnimationBottom;
	public static final int SlidingFastDialogAnimation = R.style.SlidingFastDialogAnimation;
}
