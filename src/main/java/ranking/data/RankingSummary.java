/*
 * Builds one ranking's summary from a JSON object: its id, title and subtitle, the top users and
 * the ranking categories. Each "top" entry adds the RankingUser built from its "user" object, and
 * each "ranking_categories" entry adds the RankingCategory built from its "ranking_category"
 * object. The lists start empty, so a summary without those keys, or one made with the no-argument
 * constructor, still has non-null lists.
 */
package ranking.data;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingSummary {


    public Long id;
    public String title;
    public String subtitle;
    /** The title under the name the ranking screens read. */
    public String name;
    /** The colour the ranking list gives this summary (also kept in count). */
    public int color;
    public ArrayList<RankingUser> topUsers = new ArrayList<RankingUser>();
    public int count;
    public ArrayList<RankingCategory> categories = new ArrayList<RankingCategory>();

    public RankingSummary(JSONObject o) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("ranking_id".equals(key)) {
                id = Long.valueOf(AppUtils.getString(o, key));
            } else if ("title".equals(key)) {
                title = AppUtils.getString(o, key);
                // Name is only set here, so when "title" is absent both stay null.
                name = title;
            } else if ("subtitle".equals(key)) {
                subtitle = AppUtils.getString(o, key);
            } else if ("icon".equals(key)) {
                String iconUrl = AppUtils.getString(o, key);
            } else if ("selected_icon".equals(key)) {
                String selectedIconUrl = AppUtils.getString(o, key);
            } else if ("top".equals(key)) {
                JSONArray topArray = o.optJSONArray(key);
                ArrayList<RankingUser> tmpTopUsers = new ArrayList<RankingUser>();
                // Entries that aren't objects or have no "user" object are skipped, so topUsers
                // can be shorter than the array.
                for (int i = 0; i < topArray.length(); i++) {
                    JSONObject jo = topArray.optJSONObject(i);
                    if (jo != null) {
                        jo = jo.optJSONObject("user");
                        if (jo != null) {
                            tmpTopUsers.add(new RankingUser(jo));
                        }
                    }
                }
                // The list is replaced as a whole rather than appended to the initial empty one.
                topUsers = tmpTopUsers;
            } else if ("ranking_categories".equals(key)) {
                JSONArray rankingCategories = o.optJSONArray(key);
                ArrayList<RankingCategory> tmpCategories = new ArrayList<RankingCategory>();
                for (int i = 0; i < rankingCategories.length(); i++) {
                    JSONObject jo = rankingCategories.optJSONObject(i);
                    if (jo != null) {
                        // Each entry's nested "ranking_category" object is handed to
                        // RankingCategory, which walks its keys for id and name.
                        tmpCategories.add(new RankingCategory(jo.optJSONObject("ranking_category")));
                    }
                }
                categories = tmpCategories;
            }
        }
    }

    /**
     * Leaves every field at its default: null id and strings, zero color and count, and the empty
     * lists from the field initialisers.
     */
    public RankingSummary() {

    }

}
