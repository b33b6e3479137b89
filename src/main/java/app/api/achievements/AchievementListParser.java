/*
 * Decodes an achievement list reply. After parseResponse fills the shared fields, each element of
 * "achievements" must wrap its data under an "achievement" key, which is copied into a
 * KnowledgeSettings. Elements that fail are logged and dropped, so the list can be shorter than
 * the array.
 */
package app.api.achievements;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.KnowledgeSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementListParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        AchievementListResponse r = new AchievementListResponse();

        // decode base response
        parseResponse(response, r);

        if(json != null) {
            JSONArray array = json.optJSONArray("achievements");

            if (array != null) {
                List<KnowledgeSettings> achievements = new ArrayList<KnowledgeSettings>();

                for (int i=0; i < array.length(); i++) {
                    try {
                        // getJSONObject throws JSONException when the element is not an object or
                        // lacks "achievement"; for [ok, {}, ok] the catch skips the middle one and
                        // two items remain.
                        JSONObject item = array.getJSONObject(i).getJSONObject("achievement");
                        if (item != null) {
                            KnowledgeSettings a = new KnowledgeSettings();
                            AppUtils.fillFromJson(a, item);
                            achievements.add(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                r.achievements = achievements;

            } else {
                // A missing "achievements" array marks the reply failed and leaves achievements
                // null.
                r.success = false;
            }
        }

        return r;
    }
}
