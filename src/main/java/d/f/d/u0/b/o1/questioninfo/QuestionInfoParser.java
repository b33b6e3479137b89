/*
 * Decodes a question info response into a QuestionStats and attaches it to the response.
 */
package d.f.d.u0.b.o1.questioninfo;

import app.api.base.ResponseParser;
import d.f.d.v0.review.QuestionStats;

import org.json.JSONObject;

public class QuestionInfoParser extends ResponseParser {

    @Override
    public Object decode(String json) {
        QuestionInfoResponse response = new QuestionInfoResponse();
        super.parseResponse(json, response);

        try {
            if(this.json != null) {
                // Maps points to count and question_median to score, then, from the nested
                // question object, title to label and question_status_type_id to timestamp.
                final QuestionStats questionInfo = new QuestionStats();
                questionInfo.count = this.json.getInt("points");
                questionInfo.score = this.json.getDouble("question_median");
                final JSONObject questionJson = this.json.getJSONObject("question");
                questionInfo.label = questionJson.getString("title");
                questionInfo.timestamp = questionJson.getInt("question_status_type_id");
                response.info = questionInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.success = false;
        }

        return response;
    }
}
