/*
 * Decodes an achievement reply into an AchievementResponse. parseResponse fills the shared fields
 * first, then the "achievement" object is copied into a KnowledgeSettings.
 */
package app.api.achievement;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.KnowledgeSettings;

import org.json.JSONObject;

public class AchievementParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        AchievementResponse r = new AchievementResponse();

        // decode base response
        parseResponse(response, r);

        // When json is null, nothing here changes success, so only parseResponse affects it.
        if(json != null) {
            JSONObject item = json.optJSONObject("achievement");

            if (item != null) {
                KnowledgeSettings a = new KnowledgeSettings();
                AppUtils.fillFromJson(a, item);

                r.achievement = a;

            } else {
                // A reply without an "achievement" object is marked failed, even if the shared
                // fields said otherwise.
                r.success = false;
            }
        }

        return r;
    }
}
