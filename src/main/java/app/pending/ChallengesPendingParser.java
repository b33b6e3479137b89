/*
 * Decodes a pending-challenges reply. After the base parse, AppUtils.fillChallenges turns the
 * "challenges" array under the inherited json field into ChatNotifier entries stored on the
 * response.
 */
package app.pending;

import app.api.base.ResponseParser;
import app.model2.ChatNotifier;
import common.util.AppUtils;

import org.json.JSONArray;

import java.util.ArrayList;

public class ChallengesPendingParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ChallengesPendingResponse serviceResponse = new ChallengesPendingResponse();
        super.parseResponse(response, serviceResponse);
        if (json != null) {
            JSONArray challengesJsonArray = json.optJSONArray("challenges");
            if (challengesJsonArray != null) {
                ArrayList<ChatNotifier> challenges = new ArrayList<>();
                AppUtils.fillChallenges(challenges, challengesJsonArray);
                serviceResponse.challenges = challenges;
            } else {
                // A json body with no "challenges" array is a failure. A null json leaves the list
                // null and does not change success.
                serviceResponse.setSuccess(false);
            }
        }
        return serviceResponse;
    }
}
