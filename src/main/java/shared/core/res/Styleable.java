/*
 * Copies the CircularProgressBar attribute array and its index constants from R.styleable under
 * the same names. The array goes to obtainStyledAttributes, and each CircularProgressBar_ constant
 * is a position in the TypedArray it returns, not an attribute id.
 */
package shared.core.res;

import com.zenmeren.wikiquiz.R;

/**
 * Attribute arrays and indices of the custom views. Each constant is the id aapt gives the resource of that name.
 */
public final class Styleable {

	/**
	 * This int array lists the attribute ids in the order that the index constants below refer to.
	 */
	public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
	/**
	 * Each index is valid only within a TypedArray built from the CircularProgressBar array; used
	 * with another array, it reads a different attribute.
	 */
	public static final int CircularProgressBar_backgroundColor = R.styleable.CircularProgressBar_backgroundColor;
	public static final int CircularProgressBar_backgroundProgressColor = R.styleable.CircularProgressBar_backgroundProgressColor;
	public static final int CircularProgressBar_innerBottomText = R.styleable.CircularProgressBar_innerBottomText;
	public static final int CircularProgressBar_innerBottomTextColor = R.styleable.CircularProgressBar_innerBottomTextColor;
	public static final int CircularProgressBar_innerBottomTextSize = R.styleable.CircularProgressBar_innerBottomTextSize;
	/**
	 * The max, progress, secondaryProgress and terciaryProgress indices each read a separate
	 * attribute slot of the same view.
	 */
	public static final int CircularProgressBar_max = R.styleable.CircularProgressBar_max;
	public static final int CircularProgressBar_prefixText = R.styleable.CircularProgressBar_prefixText;
	public static final int CircularProgressBar_progress = R.styleable.CircularProgressBar_progress;
	public static final int CircularProgressBar_progressColor = R.styleable.CircularProgressBar_progressColor;
	public static final int CircularProgressBar_secondaryProgress = R.styleable.CircularProgressBar_secondaryProgress;
	public static final int CircularProgressBar_secondaryProgressColor = R.styleable.CircularProgressBar_secondaryProgressColor;
	public static final int CircularProgressBar_startDegree = R.styleable.CircularProgressBar_startDegree;
	public static final int CircularProgressBar_strokeWidth = R.styleable.CircularProgressBar_strokeWidth;
	public static final int CircularProgressBar_suffixText = R.styleable.CircularProgressBar_suffixText;
	/**
	 * The terciary entries keep that spelling because each constant must match its R.styleable
	 * name exactly.
	 */
	public static final int CircularProgressBar_terciaryProgress = R.styleable.CircularProgressBar_terciaryProgress;
	public static final int CircularProgressBar_terciaryProgressColor = R.styleable.CircularProgressBar_terciaryProgressColor;
	public static final int CircularProgressBar_text = R.styleable.CircularProgressBar_text;
	public static final int CircularProgressBar_textColor = R.styleable.CircularProgressBar_textColor;
	/**
	 * Like every index here, textSize points to a single slot of the TypedArray, which must be
	 * recycled by whoever obtains it.
	 */
	public static final int CircularProgressBar_textSize = R.styleable.CircularProgressBar_textSize;
}
