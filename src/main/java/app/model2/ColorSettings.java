package app.model2;

import java.util.List;

import common.util.AppUtils;

public class ColorSettings extends ThemeRecord {

	/**
	 * Returns null when the cache table is unset or empty; the cast fails if the first row is not
	 * a ColorSettings.
	 */
	public static ColorSettings getFirstInstance() {
		ColorSettings result = null;
		ThemeTable themeTable = CacheState.themeTable;
		if (themeTable != null) {
			List<? extends ThemeRecord> themeRecords = themeTable.listRows();
			if (themeRecords.size() > 0) {
				result= (ColorSettings) themeRecords.get(0);
			}
		}
		return result;
	}

	 public int getPrimaryColor() {
	        // The stored value has no leading '#', so one is added before parsing; a stored '#'
	        // would give '##'.
	        return AppUtils.parseColor("#" + (String) this.columnValues.get(table.color2Column));
	    }

	    /** The pull-to-refresh spinner's colour: the primary colour. */
	    public int getRefreshColor() {
	        return getPrimaryColor();
	    }

	    /** The theme's main colour: its primary colour. */
	    public int getMainColor() {
	        return getPrimaryColor();
	    }

	    public int getSecondaryColor() {
	        return AppUtils.parseColor("#" + (String) this.columnValues.get(table.color4Column));
	    }

	    /** The world's base colour (base_color). */
	    public int getColor() {
	        return getBackgroundColor();
	    }

	    /** The third theme colour (color_3). */
	    public int getTertiaryColor() {
	        return hexColor((String) this.columnValues.get(table.color3Column));
	    }

	    /** The play button's icon (play_icon). */
	    public String getPlayIcon() {
	        return (String) this.columnValues.get(table.playIconColumn);
	    }

	    /** The challenge button's icon (fight_icon). */
	    public String getChallengeIcon() {
	        return (String) this.columnValues.get(table.fightIconColumn);
	    }

	    /** The home screen's background image (screen_home_background_image). */
	    public String getBackgroundImage() {
	        return (String) this.columnValues.get(table.screenHomeBackgroundImageColumn);
	    }

	    public int getAccentColor() {
	        return AppUtils.parseColor("#" + (String) this.columnValues.get(table.color5Column));
	    }

	    public int getBorderWidth() {
	        // A '#' is added when the stored string lacks one, as in the color getters.
	        return hexColor((String) this.columnValues.get(table.supportColorColumn));
	    }

	    public int getIconColor() {
	        return AppUtils.parseColor("#" + ((String) this.columnValues.get(table.textColorColumn)));
	    }

	    public String getHexColor() {
	        // Adds '#' only when it is missing, so text with or without the prefix gives one '#'.
	        if (super.getTextColorValue().startsWith("#")) {
	            return super.getTextColorValue();
	        }
	        return "#" + super.getTextColorValue();
	    }

	    public int getTextColor() {
	        return AppUtils.parseColor("#" + super.getTextColorValue());
	    }

	    public int getHighlightColor() {
	        return AppUtils.parseColor("#" + super.getHighlightColorValue());
	    }

	    /**
	     * Background of the other player's panel; the current user's panel uses the highlight colour.
	     */
	    public int getPanelColor() {
	        return getSecondaryColor();
	    }

	    public int getShadowColor() {
	        return AppUtils.parseColor("#" + super.getShadowColorValue());
	    }

	    public int getLinkColor() {
	        return AppUtils.parseColor("#" + super.getLinkColorValue());
	    }

	    public int getDividerColor() {
	        return AppUtils.parseColor("#" + super.getDividerColorValue());
	    }

	    public int getHeaderColor() {
	        return AppUtils.parseColor("#" + super.getHeaderColorValue());
	    }

	    /** The bar at the top of a screen takes the header colour. */
	    /** The random category's icon, shown on the category list's header. */
	    public String getIconUrl() {
	        return getImage();
	    }

	    public int getToolbarColor() {
	        return getHeaderColor();
	    }

	    // The login screen's colours and logo, under the names the start screens read them by.

	    /** A stored colour with or without its leading '#'. */
	    public static int hexColor(String hex) {
	        return AppUtils.parseColor(hex != null && !hex.startsWith("#") ? "#" + hex : hex);
	    }

	    public String getBackgroundColorHex() {
	        return (String) columnValues.get(table9.baseColorColumn);
	    }

	    /** The editor bars' colour: the background colour. */
	    public int getBarColor() {
	        return getBackgroundColor();
	    }

	    public int getBackgroundColor() {
	        return hexColor(getBackgroundColorHex());
	    }

	    public String getButtonColorHex() {
	        return (String) columnValues.get(table9.loginButtonBgColorColumn);
	    }

	    public int getButtonColor() {
	        return hexColor(getButtonColorHex());
	    }

	    public String getButtonTextColorHex() {
	        return (String) columnValues.get(table9.loginButtonTextColorColumn);
	    }

	    public int getButtonTextColor() {
	        return hexColor(getButtonTextColorHex());
	    }

	    /** The login text colour, for buttons whose own text colour is not set. */
	    public int getDefaultButtonTextColor() {
	        return hexColor((String) columnValues.get(table9.loginTextColorColumn));
	    }

	    public String getLinkColorHex() {
	        return (String) columnValues.get(table9.loginRememberTextColorColumn);
	    }

	    /** The tint laid over the login background (login_bg_color) and its alpha (login_bg_alpha). */
	    public String getShadowColorHex() {
	        return (String) columnValues.get(table9.loginBgColorColumn);
	    }

	    public Float getShadowAlpha() {
	        Object alpha = columnValues.get(table9.loginBgAlphaColumn);
	        return alpha instanceof Number ? ((Number) alpha).floatValue() : null;
	    }

	    public String getWorldIconUrl() {
	        return getLogo();
	    }

	    public int getPrimaryTextColor() {
	        return hexColor((String) columnValues.get(table9.textColorColumn));
	    }

	    public static ColorSettings getInstance() {
	        return getFirstInstance();
	    }

	    public static ColorSettings getCurrentTheme() {
	        return getFirstInstance();
	    }

	    /** The animation shown while documents download (offline_animation_downloading). */
	    public String getDownloadGifUrl() {
	        return getOfflineAnimationDownloading();
	    }

	    /** The animation shown while documents update (offline_animation_updating). */
	    public String getSecondaryDownloadGifUrl() {
	        return getOfflineAnimationUpdating();
	    }

	    /** The fixed id the single stored theme is kept under. */
	    public void setWorldId(Long id) {
	        setId(id);
	    }

	    public void setExpirationTime(Long id) {
	        setId(id);
	    }

	    /** The support agent's avatar (support_avatar). */
	    public String getSupportUrl() {
	        return getSupportAvatar();
	    }

	    public static ColorSettings getCurrent() {
	        return getFirstInstance();
	    }

	    /** The animation shown while downloaded documents are erased (offline_animation_deleting). */
	    public String getLoadingGif() {
	        return getOfflineAnimationDeleting();
	    }

	    /** The animation shown when a document is completed and earns points (document_animation_points). */
	    public String getAnimationImage() {
	        return getDocumentAnimationPoints();
	    }

	    public String getSupportImageUrl() {
	        return getSupportAvatar();
	    }

	    public int getBorderColor() {
	        return getTextColor();
	    }

	    /** The support badge takes the support colour (support_color). */
	    public int getBadgeColor() {
	        return hexColor((String) columnValues.get(table9.supportColorColumn));
	    }

	    public String getDefaultAvatarUrl() {
	        return getDefaultAvatar();
	    }

	    /** The avatar shown for users without their own (user_icon). */
	    public String getDefaultAvatar() {
	        return getUserIcon();
	    }

	    /** The home screen's background image, which tints the initials avatar when set. */
	    public String getBackgroundUrl() {
	        return getBackgroundImage();
	    }
}
