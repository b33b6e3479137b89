/*
 * Builds a category select form item from field JSON, keyed and labelled by the given name.
 * Subcategories go into a TreeMap, so they come out in ascending id order; when any exist, a -1
 * entry holding the translated prompt sorts before them. For subcat {"5":"A","2":"B"} the map
 * reads -1 prompt, 2 B, 5 A.
 */
package app.model2;

import android.annotation.SuppressLint;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.StringIds;
import app.prisario.form.FieldType;
import common.util.AppUtils;

@SuppressLint("UseSparseArrays")
public class SelectField extends SelectableItem {

    public SortedMap<Long, String> subcategories;

    public SelectField(String name, JSONObject fieldJson) {
        key = name;
        label = name;
        enabled = fieldJson.optBoolean("required");
        count = fieldJson.optInt("order");
        payload = FieldType.CATEGORY;
        subcategories = new TreeMap<>();
        try {
            JSONObject subs = fieldJson.optJSONObject("subcat");

            if (subs != null && subs.length() > 0) {
                // Select (languaged)
                subcategories.put(-1L, String.format(AppUtils.translate(StringIds.TR_SELECCIONA), ""));
                Iterator<String> keys = subs.keys();
                for (int j = 0; j < subs.length(); j++) {
                    String k = keys.next();
                    String subcat = subs.getString(k);
                    // A key that is not a number throws NumberFormatException, which leaves the
                    // constructor since only JSONException is caught.
                    subcategories.put(Long.parseLong(k), subcat);

                }
            }
        } catch (JSONException e) {
            // After a JSON error the map keeps whatever entries were added before it.
            e.printStackTrace();
        }
    }

}
