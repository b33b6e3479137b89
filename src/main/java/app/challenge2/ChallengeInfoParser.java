/*
 * Decodes a challenge-info reply into a ChallengeInfoResponse. After the base parse, the "game"
 * object under the inherited json field is copied into a new Game by AppUtils.fillFromJson.
 */
package app.challenge2;

import app.api.base.ResponseParser;
import app.play.model.Game;
import common.util.AppUtils;

import org.json.JSONObject;

public class ChallengeInfoParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ChallengeInfoResponse serviceResponse = new ChallengeInfoResponse();
        super.parseResponse(response, serviceResponse);
        try {
            if (json != null) {
                JSONObject jsonChallenge = json.optJSONObject("game");
                if (jsonChallenge != null) {
                    Game game = new Game();
                    AppUtils.fillFromJson(game, jsonChallenge);
                    serviceResponse.game = game;
                } else {
                    // A json body with no "game" object counts as a failure. A null json leaves
                    // game null and success as the base parse set it.
                    serviceResponse.setSuccess(false);
                }
            }
        } catch (Exception e) {
            // An exception thrown while filling the game is printed and marks the response failed
            // instead of propagating.
            e.printStackTrace();
            serviceResponse.setSuccess(false);
        }
        return serviceResponse;
    }
}
