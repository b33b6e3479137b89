/*
 * Builds a ranking category from a JSON object, reading only the "id" and "name" keys and ignoring
 * any others; each field stays null when its key is absent.
 */
package ranking.data;

import common.util.AppUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class RankingCategory {

    public Long id;
    public String name;

    public RankingCategory(JSONObject o) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("id".equals(key)) {
                // The id is taken as a string and parsed, so a value that doesn't parse as a long
                // throws NumberFormatException.
                id = Long.valueOf(AppUtils.getString(o, key));
            } else if ("name".equals(key)) {
                name = AppUtils.getString(o, key);
            }
        }
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
