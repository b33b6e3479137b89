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

    /**
     * Reads the colour from the name field; light gray when it is empty.
     */
    public int getDefaultColor() {
        String colorStr = super.getName();
        if (!AppUtils.isNullOrEmpty(colorStr)) {
            return AppUtils.parseColor("#" + colorStr);
        } else {
            return Color.LTGRAY;
        }
    }
}
