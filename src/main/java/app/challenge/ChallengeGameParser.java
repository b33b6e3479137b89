/*
 * Decodes a challenge game answer. It fills a Game from the "game" object with AppUtils.readJson.
 * A null json, a missing game object or any exception sets success to false, and the response is
 * always returned.
 */
package app.challenge;

import common.util.AppUtils;

import app.api.base.ResponseParser;

import app.play.model.Game;

import org.json.JSONObject;

public class ChallengeGameParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        ChallengeGameResponse gameResponse = new ChallengeGameResponse();
        super.parseResponse(response, gameResponse);
        try {
            if (json != null) {
                JSONObject item = json.optJSONObject("game");
                if (item != null) {
                    Game game = new Game();
                    AppUtils.readJson(game, item);
                    gameResponse.game = game;
                } else {
                    // In that case game stays null, so callers should check success before they
                    // use it.
                    gameResponse.success = false;
                }
            } else {
                gameResponse.success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            gameResponse.success = false;
        }
        return gameResponse;
    }
}
