/*
 * Builds an uncached POST request that submits a played game. The body holds the session's world
 * token, a "game" object of serialized questions with the game id, and optionally a "wildcards"
 * object. CompleteOwnGameRequest reuses this body and only changes the url name and path.
 */
package app.api.userstats;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.Question;
import app.session.SessionManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGameRequest extends ApiRequest {

    public SendGameRequest(List<Question> questions, long gameId, Map<String, Integer> wildcards, boolean returnWrong) {
        url = "SEND_INDIVIDUAL_GAME";
        method = "POST";
        path = ApiEndpoints.sendIndividualGameUrl;
        cacheable = false;

        // The token comes from the SessionManager singleton, not from the caller.
        addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());

        // With null questions, no "game" entry is sent at all.
        if (questions != null) {
            JSONArray questionsArray = new JSONArray();

            for (int i = 0; i < questions.size(); i++) {
                try {
                    // returnWrong is passed to each question's toJson, which decides how that
                    // question serializes.
                    JSONObject questionJson = questions.get(i).toJson(returnWrong);
                    // The question is written at its own index. If an earlier question failed,
                    // org.json pads the gap with null, so a failure at 0 and a success at 1 gives
                    // [null, {...}].
                    questionsArray.put(i, questionJson);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            JSONObject game = new JSONObject();

            try {
                game.put("questions", questionsArray);
                game.put("game_id", gameId);
                game.put("buffer", "abc");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            addBody("game", game);
        }

        // Only the three known wildcard keys are copied; any other key in the map is ignored.
        if (wildcards != null) {
            JSONObject wildcardsJson = new JSONObject();
            // Records whether at least one known key was present, so an empty wildcards object is
            // never sent.
            boolean send = false;

            String extraKey = "wildcard_time_extra";
            if (wildcards.containsKey(extraKey)) {
                try {
                    wildcardsJson.put(extraKey, wildcards.get(extraKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                send = true;
            }

            String simplifyKey = "wildcard_simplify";
            if (wildcards.containsKey(simplifyKey)) {
                try {
                    wildcardsJson.put(simplifyKey, wildcards.get(simplifyKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                send = true;
            }

            String resolveKey = "wildcard_resolve";
            if (wildcards.containsKey(resolveKey)) {
                try {
                    wildcardsJson.put(resolveKey, wildcards.get(resolveKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                send = true;
            }

            // For example, {wildcard_simplify: 2, other: 1} sends {"wildcard_simplify": 2, "buff":
            // "abc"}, while a map with none of the keys adds nothing.
            if (send) {
                try {
                    wildcardsJson.put("buff", "abc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addBody("wildcards", wildcardsJson);
            }
        }
    }
}
