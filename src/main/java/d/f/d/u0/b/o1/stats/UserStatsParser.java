/*
 * Decodes six user stats counters from the top-level JSON into a UserStatsResponse.
 */
package d.f.d.u0.b.o1.stats;

import app.api.base.ResponseParser;

import org.json.JSONObject;

public class UserStatsParser extends ResponseParser {
    @Override
    public Object decode(String json) {
        UserStatsResponse response = new UserStatsResponse();
        super.parseResponse(json, response);
        JSONObject dataJson = this.json;
        if(dataJson != null) {
            // Integer.MIN_VALUE marks a missing key: a body without user_points leaves userPoints
            // at Integer.MIN_VALUE while the other counters still parse.
            response.totalQuestionPoints = dataJson.optInt("total_question_points", Integer.MIN_VALUE);
            response.totalQuestionsAdded = this.json.optInt("total_questions_added", Integer.MIN_VALUE);
            response.totalQuestionReviews = this.json.optInt("total_question_reviews", Integer.MIN_VALUE);
            response.userPoints = this.json.optInt("user_points", Integer.MIN_VALUE);
            response.correctQuestions = this.json.optInt("correct_questions", Integer.MIN_VALUE);
            response.incorrectQuestions = this.json.optInt("incorrect_questions", Integer.MIN_VALUE);
        } else {
            response.success = false;
        }
        return response;
    }
}
