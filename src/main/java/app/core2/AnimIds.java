/*
 * Holds compile-time int constants, one per named animation id, with no state or behavior. Because
 * each is a static final int set from a literal, Java copies the value into any class that reads
 * it when that class is compiled, so a changed value here only reaches callers once they are
 * recompiled too.
 */
package app.core2;

/**
 * Ids of the anim resources.
 */
public final class AnimIds {
	
	/**
	 * From here to the last entry the values rise by exactly one in the names' sorted order:
	 * abc_fade_in is 2130771968 and abc_fade_out is 2130771969, so every id in the class is
	 * distinct.
	 */
	public static final int abc_fade_in = 2130771968;
	public static final int abc_fade_out = 2130771969;
	public static final int abc_grow_fade_in_from_bottom = 2130771970;
	public static final int abc_popup_enter = 2130771971;
	public static final int abc_popup_exit = 2130771972;
	public static final int abc_shrink_fade_out_from_bottom = 2130771973;
	public static final int abc_slide_in_bottom = 2130771974;
	public static final int abc_slide_in_top = 2130771975;
	public static final int abc_slide_out_bottom = 2130771976;
	public static final int abc_slide_out_top = 2130771977;
	public static final int abc_tooltip_enter = 2130771978;
	public static final int abc_tooltip_exit = 2130771979;
	/**
	 * The sequence carries on without a gap past the abc_ group: abc_tooltip_exit is 2130771979
	 * and animation_none takes the next number.
	 */
	public static final int animation_none = 2130771980;
	public static final int design_bottom_sheet_slide_in = 2130771981;
	public static final int design_bottom_sheet_slide_out = 2130771982;
	public static final int design_snackbar_in = 2130771983;
	public static final int design_snackbar_out = 2130771984;
	public static final int enter_from_left = 2130771985;
	public static final int enter_from_right = 2130771986;
	public static final int exit_to_left = 2130771987;
	public static final int exit_to_right = 2130771988;
	public static final int fade_in = 2130771989;
	public static final int fade_in_250 = 2130771990;
	public static final int fade_out = 2130771991;
	public static final int fade_out_250 = 2130771992;
	public static final int from_bottom_anim = 2130771993;
	public static final int grow_from_center = 2130771994;
	public static final int news_animation = 2130771995;
	public static final int rotate_anticlockwise_360 = 2130771996;
	public static final int rotate_clockwise_90 = 2130771997;
	public static final int rotate_close_anim = 2130771998;
	public static final int rotate_open_anim = 2130771999;
	public static final int scale_down = 2130772000;
	public static final int scale_from_bottom_left = 2130772001;
	public static final int scale_up = 2130772002;
	public static final int shrink_from_center = 2130772003;
	public static final int slide_from_bottom = 2130772004;
	public static final int slide_from_left = 2130772005;
	public static final int slide_from_right = 2130772006;
	public static final int slide_from_top = 2130772007;
	public static final int slide_from_top_fast = 2130772008;
	public static final int slide_in_top = 2130772009;
	public static final int slide_out_bottom = 2130772010;
	public static final int slide_out_top = 2130772011;
	public static final int slide_out_top_fast = 2130772012;
	public static final int slide_right = 2130772013;
	public static final int slide_to_left = 2130772014;
	/**
	 * The last id, 2130772015, is 47 above the first, giving 48 constants.
	 */
	public static final int to_bottom_anim = 2130772015;
}
