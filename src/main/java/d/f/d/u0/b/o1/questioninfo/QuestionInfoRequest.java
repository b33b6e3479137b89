/*
 * Builds a POST request for info about one question, sending question_id along with the world
 * token.
 */
package d.f.d.u0.b.o1.questioninfo;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class QuestionInfoRequest extends ApiRequest {

    public QuestionInfoRequest(String worldToken, long questionId) {
        super();
        url = "GET_QUESTION_INFO";
        method = "POST";
        path = ApiEndpoints.QUESTION_INFO;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        addBody("question_id", questionId);
    }
}
