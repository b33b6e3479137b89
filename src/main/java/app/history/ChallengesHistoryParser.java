/*
 * Decodes a challenge-history reply. After the base parse, AppUtils.fillChallenges turns the
 * "games" array under the inherited json field into ChatNotifier entries, which are stored on the
 * response.
 */
package app.history;

import app.api.base.ResponseParser;
import app.model2.ChatNotifier;
import common.util.AppUtils;

import org.json.JSONArray;

import java.util.ArrayList;

public class ChallengesHistoryParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ChallengesHistoryResponse serviceResponse = new ChallengesHistoryResponse();
        super.parseResponse(response, serviceResponse);
        if (json != null) {
            JSONArray challengesJsonArray = json.optJSONArray("games");
            if (challengesJsonArray != null) {
                ArrayList<ChatNotifier> challenges = new ArrayList<>();
                AppUtils.fillChallenges(challenges, challengesJsonArray);
                serviceResponse.challenges = challenges;
            } else {
                // A json body with no "games" array is a failure. A null json leaves the list null
                // and does not change success.
                serviceResponse.setSuccess(false);
            }
        }
        return serviceResponse;
    }
}
