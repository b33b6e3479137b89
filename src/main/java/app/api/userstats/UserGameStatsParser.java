/*
 * Decodes a user's stats response into a UserGameStatsResult holding a UserProfile from "user" and
 * a ColorModel of game totals from "game". The result counts as successful only when both objects
 * are present and parseResponse reported success.
 */
package app.api.userstats;

import common.util.AppUtils;

import app.model2.ColorModel;
import app.model2.UserProfile;
import app.api.base.ResponseParser;

import org.json.JSONObject;

public class UserGameStatsParser extends ResponseParser {
    @Override
    public Object decode(String jsonString) {
        UserGameStatsResult result = new UserGameStatsResult();

        super.parseResponse(jsonString, result);

        if (json != null) {

            JSONObject userJson = json.optJSONObject("user");
            // A missing user marks failure, but the game stats are still read, so gameStats can be
            // filled on an unsuccessful result.
            if (userJson != null) {
                UserProfile user = new UserProfile();
                AppUtils.fillFromJson(user, userJson);
                result.user = user;
            } else {
                result.success = false;
            }

            JSONObject gameJson = json.optJSONObject("game");
            if (gameJson != null) {
                ColorModel gameStats = new ColorModel();

                // optInt gives 0 for missing fields, so absent counts are stored as 0 and not
                // skipped. For example, {"total_points": 12} stores 12, 0 and 0.
                Integer value = gameJson.optInt("total_points");
                gameStats.values.put(gameStats.keys.totalPoints, value);
                value = gameJson.optInt("correct_answers");
                gameStats.values.put(gameStats.keys.correctAnswers, value);
                value = gameJson.optInt("incorrect_answers");
                gameStats.values.put(gameStats.keys.incorrectAnswers, value);

                result.gameStats = gameStats;
                // The early return keeps success as already set. This is the only way out that
                // does not force failure.
                return result;
            }
        }

        // Missing response body or missing game stats
        result.success = false;
        return result;
    }
}
