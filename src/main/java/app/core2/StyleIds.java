package app.core2;

/**
 * Ids of the style resources.
 */
public final class StyleIds {
	
	/**
	 * Single style resource id. It must equal the compiled id for this style.
	 */
	public static final int move_box = 2131951616;
}
