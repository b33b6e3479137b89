/*
 * Turns a stored hex colour into an int colour.
 */
package app.model2;

public class ColorModel extends RankingStats {

    public String hexColor;

    public int getColor() {
        // Blank or null falls back to -3355444; otherwise '#' is prefixed before parsing.
        return (!common.util.AppUtils.isNullOrBlank((String)columnValues.get(settings.colorCategoryColumn))) ? common.util.AppUtils.parseColor("#" + (String)columnValues.get(settings.colorCategoryColumn)) : -3355444;
    }
}
