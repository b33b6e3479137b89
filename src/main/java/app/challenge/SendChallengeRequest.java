/*
 * Builds the uncached POST request that sends a finished challenge game. The world token is always
 * in the body. A "game" object holds every question's JSON in list order, together with the game
 * id and a fixed buffer string. A "wildcards" object is added only when at least one known
 * wildcard key is present.
 */
package app.challenge;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.Question;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendChallengeRequest extends ApiRequest {

    /**
     * Sends a finished challenge game with its questions and used wildcards.
     */
    public SendChallengeRequest(String worldToken, List<Question> questions, long gameId, Map<String, Integer> wildcards) {
        super();
        url = "SEND_CHALLENGE_GAME";
        method = "POST";
        path = ApiEndpoints.sendChallengeGame;
        boolean sendWildcards = false;
        cacheable = false;

        // This is added before the try block, so the token is sent even if building the JSON fails
        // later.
        addBody("world_token", (Object) worldToken);

        // Game
        try {
            // A null list leaves out the game key entirely. An empty list still sends a game with
            // an empty questions array.
            if (questions != null) {
                JSONArray jsonArray = new JSONArray();
                Question question;
                for (int i = 0; i < questions.size(); i++) {
                    question = questions.get(i);
                    // Each question is put at its own list index, so the array order matches the
                    // list order.
                    jsonArray.put(i, question.toJson(false));
                }

                JSONObject finalJsonGameObj = new JSONObject();
                finalJsonGameObj.put("questions", jsonArray);
                finalJsonGameObj.put("game_id", gameId);
                finalJsonGameObj.put("buffer", "abc");

                addBody("game", finalJsonGameObj);
            }

            // Only these three keys are copied and any other map entry is ignored. For example,
            // {wildcard_simplify=2, other=1} gives {"wildcard_simplify":2,"buff":"abc"}.
            if (wildcards != null) {
                JSONObject finalJsonWildcardsObj = new JSONObject();
                if (wildcards.containsKey("wildcard_time_extra")) {
                    finalJsonWildcardsObj.put("wildcard_time_extra", wildcards.get("wildcard_time_extra"));
                    sendWildcards = true;
                }
                if (wildcards.containsKey("wildcard_simplify")) {
                    finalJsonWildcardsObj.put("wildcard_simplify", wildcards.get("wildcard_simplify"));
                    sendWildcards = true;
                }
                if (wildcards.containsKey("wildcard_resolve")) {
                    finalJsonWildcardsObj.put("wildcard_resolve", wildcards.get("wildcard_resolve"));
                    sendWildcards = true;
                }
                // If none of the three keys is present, no wildcards object is sent, not even an
                // empty one.
                if (sendWildcards) {
                    finalJsonWildcardsObj.put("buff", "abc");

                    addBody("wildcards", finalJsonWildcardsObj);
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so the request goes out with whatever body was added
            // before the failure.
            e.printStackTrace();
        }
    }
}
