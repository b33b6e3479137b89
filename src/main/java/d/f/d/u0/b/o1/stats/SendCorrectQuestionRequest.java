/*
 * Builds a POST request that sends a list of answer reviews, each serialized with toJson, together
 * with the world token.
 */
package d.f.d.u0.b.o1.stats;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import d.f.d.v0.review.AnswerReview;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCorrectQuestionRequest extends ApiRequest {

    public SendCorrectQuestionRequest(String worldToken, List<AnswerReview> answers) {
        super();
        url = "SEND_CORRECT_QUESTION";
        method = "POST";
        path = ApiEndpoints.SEND_CORRECT_QUESTION;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        // With null answers, the questions field is left out entirely; an empty list sends an
        // empty array.
        if(answers != null) {
            JSONArray answersArray = new JSONArray();
            for (AnswerReview answer : answers) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = answer.toJson();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null) {
                    answersArray.put(jsonObject);
                }
            }
            addBody("questions", answersArray);
        }
    }
}
