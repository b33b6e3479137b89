/*
 * Holds an item's id and title, filled from a JSON object by the first constructor or left null by
 * the no-argument one; a null object raises NullPointerException.
 */
package app.model2;

import common.util.AppUtils;

import org.json.JSONObject;

public class JsonItem {
    public String id;
    public String title;

    public JsonItem(JSONObject object) {
        if (object != null) {
            this.id = object.optString("id");
            object.optString("slug");
            this.title = object.optString("title");
            object.optString("description");
            return;
        }
        // A null source object is reported and then rejected
        AppUtils.reportNullArgument(getClass());
        throw new NullPointerException();
    }

    public JsonItem() {
    }
}
