package app.model2;

import app.text.StringUtils;
import common.util.AppUtils;

public class HashtagItem extends TextRecord {
    /**
     * Derives a color from the title, e.g. title "ff0000" parses as "#ff0000".
     */
    public int getHashCode() {
        if (AppUtils.isEmpty(super.getTitle())) {
            // Empty titles give 0 instead of parsing.
            return 0;
        }
        return AppUtils.parseColor(StringUtils.newBuilder("#").append(super.getTitle()).toString());
    }
}
