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

	    public int getSecondaryColor() {
	        return AppUtils.parseColor("#" + (String) this.columnValues.get(table.color4Column));
	    }

	    public int getAccentColor() {
	        return AppUtils.parseColor("#" + (String) this.columnValues.get(table.color5Column));
	    }

	    public int getBorderWidth() {
	        // No '#' is added here, unlike the color getters, so the stored string is parsed as it
	        // is.
	        return AppUtils.parseColor((String) this.columnValues.get(table.supportColorColumn));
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

	    // The login screen's colours and logo, under the names the start screens read them by.

	    /** A stored colour with or without its leading '#'. */
	    public static int hexColor(String hex) {
	        return AppUtils.parseColor(hex != null && !hex.startsWith("#") ? "#" + hex : hex);
	    }

	    public String getBackgroundColorHex() {
	        return (String) columnValues.get(table9.baseColorColumn);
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
}
