package app.model2;

import java.util.List;

import b.y.n0;

public class ColorSettings extends ThemeRecord {

	/**
	 * Returns null when the cache table is unset or empty; the cast fails if the first row is not
	 * a ColorSettings.
	 */
	public static ColorSettings getFirstInstance() {
		ColorSettings result = null;
		ThemeTable themeTable = CacheState.themeTable;
		if (themeTable != null) {
			List<ThemeRecord> themeRecords = themeTable.listRows();
			if (themeRecords.size() > 0) {
				result= (ColorSettings) themeRecords.get(0);
			}
		}
		return result;
	}

	 public int getPrimaryColor() {
	        // The stored value has no leading '#', so one is added before parsing; a stored '#'
	        // would give '##'.
	        return n0.u("#" + (String) this.columnValues.get(table.color2Column));
	    }

	    public int getSecondaryColor() {
	        return n0.u("#" + (String) this.columnValues.get(table.color4Column));
	    }

	    public int getAccentColor() {
	        return n0.u("#" + (String) this.columnValues.get(table.color5Column));
	    }

	    public int getBorderWidth() {
	        // No '#' is added here, unlike the color getters, so the stored string is parsed as it
	        // is.
	        return n0.u((String) this.columnValues.get(table.supportColorColumn));
	    }

	    public int getIconColor() {
	        return n0.u("#" + ((String) this.columnValues.get(table.textColorColumn)));
	    }

	    public String getHexColor() {
	        // Adds '#' only when it is missing, so text with or without the prefix gives one '#'.
	        if (super.getTextColorValue().startsWith("#")) {
	            return super.getTextColorValue();
	        }
	        return "#" + super.getTextColorValue();
	    }

	    public int getTextColor() {
	        return n0.u("#" + super.getTextColorValue());
	    }

	    public int getHighlightColor() {
	        return n0.u("#" + super.getHighlightColorValue());
	    }

	    public int getShadowColor() {
	        return n0.u("#" + super.getShadowColorValue());
	    }

	    public int getLinkColor() {
	        return n0.u("#" + super.getLinkColorValue());
	    }

	    public int getDividerColor() {
	        return n0.u("#" + super.getDividerColorValue());
	    }

	    public int getHeaderColor() {
	        return n0.u("#" + super.getHeaderColorValue());
	    }
}
