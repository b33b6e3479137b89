/*
 * Holds compile-time int ids for named integer settings such as durations, limits and counts. Each
 * constant is the id, not the number itself, and like any static final int set from a literal it
 * is copied into callers when they compile.
 */
package app.core2;

/**
 * Ids of the integer resources.
 */
public final class IntegerIds {
	
	/**
	 * Values rise by one in sorted name order, from 2131361792 here to 2131361817 on the last
	 * line, so the 26 ids never collide.
	 */
	public static final int abc_config_activityDefaultDur = 2131361792;
	public static final int abc_config_activityShortDur = 2131361793;
	public static final int app_bar_elevation_anim_duration = 2131361794;
	public static final int bottom_sheet_slide_duration = 2131361795;
	public static final int cancel_button_image_alpha = 2131361796;
	public static final int config_tooltipAnimTime = 2131361797;
	public static final int default_circle_indicator_orientation = 2131361798;
	public static final int default_limit = 2131361799;
	/**
	 * A separate id one above default_limit, even though the name extends it.
	 */
	public static final int default_limit_history_challenge = 2131361800;
	public static final int default_offset = 2131361801;
	public static final int default_title_indicator_footer_indicator_style = 2131361802;
	public static final int default_title_indicator_line_position = 2131361803;
	public static final int default_underline_indicator_fade_delay = 2131361804;
	public static final int default_underline_indicator_fade_length = 2131361805;
	public static final int design_snackbar_text_max_lines = 2131361806;
	public static final int design_tab_indicator_anim_duration_ms = 2131361807;
	public static final int ga_dispatchPeriod = 2131361808;
	public static final int google_play_services_version = 2131361809;
	public static final int hide_password_duration = 2131361810;
	public static final int mtrl_btn_anim_delay_ms = 2131361811;
	public static final int mtrl_btn_anim_duration_ms = 2131361812;
	public static final int mtrl_chip_anim_duration = 2131361813;
	public static final int mtrl_tab_indicator_anim_duration_ms = 2131361814;
	public static final int num_max_categories = 2131361815;
	/**
	 * Its own id, apart from hide_password_duration above.
	 */
	public static final int show_password_duration = 2131361816;
	public static final int status_bar_notification_info_maxnum = 2131361817;
}
