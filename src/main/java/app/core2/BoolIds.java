/*
 * Holds compile-time int ids for named boolean settings; each value is only an id, never the true
 * or false that it names.
 */
package app.core2;

/**
 * Ids of the bool resources.
 */
public final class BoolIds {
	
	/**
	 * Values run one apart in sorted name order, from 2131034112 here to 2131034124 on the last
	 * line, thirteen ids in all.
	 */
	public static final int abc_action_bar_embed_tabs = 2131034112;
	public static final int abc_allow_stacked_button_bar = 2131034113;
	public static final int abc_config_actionMenuItemAllCaps = 2131034114;
	public static final int default_circle_indicator_centered = 2131034115;
	public static final int default_circle_indicator_snap = 2131034116;
	public static final int default_line_indicator_centered = 2131034117;
	public static final int default_title_indicator_selected_bold = 2131034118;
	public static final int default_underline_indicator_fades = 2131034119;
	public static final int ga_autoActivityTracking = 2131034120;
	public static final int ga_debug = 2131034121;
	public static final int ga_reportUncaughtExceptions = 2131034122;
	public static final int isTablet = 2131034123;
	public static final int mtrl_btn_textappearance_all_caps = 2131034124;
}
