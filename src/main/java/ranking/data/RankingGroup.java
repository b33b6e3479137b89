/*
 * Fills a ranking group from one JSON object by walking its keys and matching each against a fixed
 * set of names. Unknown keys are skipped, and fields whose key is absent keep their defaults
 * (null, 0.0 or false). The standings parser builds one of these for each "group" entry in its top
 * list.
 */
package ranking.data;

import common.util.AppUtils;

import java.util.Iterator;

import org.json.JSONObject;

import app.ranking.RankingType;

public class RankingGroup {

    public Long id;
    public String name;
    public String value;
    public double points;
    public RankingType pointsUnit;
    public boolean profile;

    public RankingGroup(JSONObject o) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("id".equals(key)) {
                id = Long.valueOf(AppUtils.getString(o, key));
            } else if ("name".equals(key)) {
                name = AppUtils.getString(o, key);
            } else if ("value".equals(key)) {
                value = AppUtils.getString(o, key);
            } else if ("points".equals(key)) {
                // Points are taken as a string and parsed as a double, so "12.5" gives 12.5 and a
                // non-numeric string throws NumberFormatException.
                points = Double.valueOf(AppUtils.getString(o, key));
            } else if ("pointsUnit".equals(key)) {
                // The unit is looked up by its key through RankingType.fromKey.
                pointsUnit = RankingType.fromKey(AppUtils.getString(o, key));
            } else if ("profile".equals(key)) {
                // A value that org.json can't read as a boolean leaves the flag false.
                profile = o.optBoolean(key, false);
            }
        }
    }

    public String getValue() {
        return value;
    }

}
