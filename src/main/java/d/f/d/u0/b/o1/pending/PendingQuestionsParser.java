/*
 * Decodes a pending questions response, filling the response's question list from the top-level
 * questions array through AppUtils.fillQuizQuestions.
 */
package d.f.d.u0.b.o1.pending;

import app.api.base.ResponseParser;
import app.model2.QuizQuestion;
import common.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class PendingQuestionsParser extends ResponseParser {

    @Override
    public Object decode(String json) {
        PendingQuestionsResponse response = new PendingQuestionsResponse();
        super.parseResponse(json, response);

        // A null this.json skips all parsing and leaves success as the base parser set it, while a
        // missing or non-array questions field sets success to false.
        if(this.json != null) {
            final JSONArray jsonArray = this.json.optJSONArray("questions");
            if(jsonArray != null) {
                ArrayList<QuizQuestion> questions = new ArrayList<>();
                AppUtils.fillQuizQuestions(questions, jsonArray);
                response.questions = questions;
            } else {
                response.success = false;
            }
        }

        return response;
    }
}
