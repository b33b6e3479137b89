/*
 * Holds the id, icon and name read from a JSONObject with optString; a null object is reported
 * through AppUtils.reportNull, after which throw null raises NullPointerException.
 */
package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;

public class RankingItem {
    public String id;
    public String icon;
    public String name;

    public RankingItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            AppUtils.reportNull(getClass());
            throw null;
        } else {
            this.id = jsonObject.optString("id");
            this.icon = jsonObject.optString("icon");
            jsonObject.optInt("icon_size");
            this.name = jsonObject.optString("name");
        }
    }
}
