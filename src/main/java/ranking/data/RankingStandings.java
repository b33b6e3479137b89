/*
 * Parses a ranking's standings from a JSON object: the total, the user's own position, and a "top"
 * array whose entries each hold either a "user" or a "group" object. User entries become
 * RankingUser and group entries become RankingGroup, and the two kinds are kept in separate lists.
 * Keys are handled in whatever order the object yields them. Both lists stay null when no "top"
 * key is present.
 */
package ranking.data;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingStandings {

    public Long total;
    public Long userPosition;
    public ArrayList<RankingUser> topUsers;
    public ArrayList<RankingGroup> topGroups;

    public RankingStandings(JSONObject o) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("ranking_id".equals(key)) {
                Long rankingId = Long.valueOf(AppUtils.getString(o, key));
            } else if ("ranking_name".equals(key)) {
                String rankingName = AppUtils.getString(o, key);
            } else if ("ranking_category_id".equals(key)) {
                Long rankingCategoryId = Long.valueOf(AppUtils.getString(o, key));
            } else if ("ranking_category_name".equals(key)) {
                String rankingCategoryName = AppUtils.getString(o, key);
            } else if ("total".equals(key)) {
                total = Long.valueOf(AppUtils.getString(o, key));
            } else if ("user_position".equals(key)) {
                // Null when the key is absent; a value that doesn't parse as a long throws
                // NumberFormatException.
                userPosition = Long.valueOf(AppUtils.getString(o, key));
            } else if ("group_id".equals(key)) {
                Long groupId = Long.valueOf(AppUtils.getString(o, key));
            } else if ("group_name".equals(key)) {
                String groupName = AppUtils.getString(o, key);
            } else if ("top".equals(key)) {
                // optJSONArray gives null when "top" is not an array, and in that case both lists
                // are still set, but empty rather than null.
                JSONArray topEntries = o.optJSONArray(key);
                ArrayList<RankingUser> tmpUsers = new ArrayList<RankingUser>();
                ArrayList<RankingGroup> tmpGroups = new ArrayList<RankingGroup>();
                if (topEntries != null) {
                    for (int i = 0; i < topEntries.length(); i++) {
                        JSONObject jo = topEntries.optJSONObject(i);
                        if (jo != null) {
                            // An entry holding both keys counts only as a user, and entries with
                            // neither key, or that aren't objects, are dropped.
                            if (jo.has("user")) {
                                JSONObject user = jo.optJSONObject("user");
                                tmpUsers.add(new RankingUser(user));
                            } else if (jo.has("group")) {
                                JSONObject group = jo.optJSONObject("group");
                                tmpGroups.add(new RankingGroup(group));
                            }
                        }
                    }
                }
                // Both lists are assigned together, so after a "top" key each list is non-null and
                // keeps the array's order within its own kind.
                topUsers = tmpUsers;
                topGroups = tmpGroups;
            }
        }
    }

}
