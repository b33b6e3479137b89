package app.model2;

import android.graphics.Color;

import java.util.ArrayList;

import common.util.AppUtils;

public class ColoredItem extends ParentRecord {

    public ColoredItem() {
        // MIN_VALUE marks the rank as unset.
        columnValues.put(columns.pendingQuestionsColumn, Integer.MIN_VALUE);
    }

    public int sortOrder;
    public ArrayList<ColoredItem> children;

    /**
     * Colour is stored without '#'; e.g. "FF0000" is parsed as "#FF0000". Gray when null or empty.
     */
    public int getColor() {
        String colorStr = (String) columnValues.get(columns.colorColumn);
        if (!AppUtils.isNullOrEmpty(colorStr)) {
            return AppUtils.parseColor("#" + colorStr);
        } else {
            return Color.GRAY;
        }
    }

    /** Stores a colour as the table keeps it: hex digits without '#'. */
    public void setColor(int color) {
        columnValues.put(columns.colorColumn, String.format("%06X", color & 0xFFFFFF));
    }

    /** The dark colour (dark_color) that getDefaultColor reads. */
    public void setSecondaryColor(int color) {
        columnValues.put(columns.darkColorColumn, String.format("%06X", color & 0xFFFFFF));
    }

    /** A third colour the table has no column for, kept on the item. */
    public Integer tertiaryColor;

    public void setTertiaryColor(int color) {
        tertiaryColor = color;
    }

    /**
     * Reads the dark colour (dark_color); light gray when it is empty.
     */
    public int getDefaultColor() {
        String colorStr = (String) columnValues.get(columns.darkColorColumn);
        if (!AppUtils.isNullOrEmpty(colorStr)) {
            return AppUtils.parseColor("#" + colorStr);
        } else {
            return Color.LTGRAY;
        }
    }

    public String getImageUrl() {
        return getUrl();
    }

    /** The category's icon (icon). */
    public String getIconUrl() {
        return (String) columnValues.get(columns.iconColumn);
    }

    /** The user's progress in the category (progress), from 0 to 1. */
    public Float getProgress() {
        return (Float) columnValues.get(columns.progressColumn);
    }

    /** Questions of the category waiting for review (pending_questions); Integer.MIN_VALUE when unknown. */
    public int getPendingCount() {
        Integer count = (Integer) columnValues.get(columns.pendingQuestionsColumn);
        return count == null ? Integer.MIN_VALUE : count;
    }

    /** The category id; 0 stands for the random category. */
    public void setOid(long id) {
        setRecordId(id);
    }

    public Long getOid() {
        return getRecordId();
    }

    /** The category's image (image). */
    public String getImage() {
        return getUrl();
    }

    public void setImage(String image) {
        setUrl(image);
    }

    /** A colour as stored: hex digits without '#'. */
    public void setColor(String color) {
        columnValues.put(columns.colorColumn, color != null && color.startsWith("#") ? color.substring(1) : color);
    }

    /** The text colour goes in the dark colour (dark_color) that getDefaultColor reads. */
    public void setTextColor(String color) {
        columnValues.put(columns.darkColorColumn, color != null && color.startsWith("#") ? color.substring(1) : color);
    }

    public void setIcon(String icon) {
        columnValues.put(columns.iconColumn, icon);
    }
}
