/*
 * Fills an AssessmentInfo from the answer. Missing keys give 0 and false.
 */
package app.assessment;

import app.api.base.ResponseParser;

import org.json.JSONObject;

public class AssessmentInfoParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        AssessmentInfo assessmentInfo = new AssessmentInfo();
        super.parseResponse(response, assessmentInfo);
        // When json is null, the fields keep their defaults and success is left as parseResponse
        // set it.
        if (json != null) {
            assessmentInfo.tries = json.optInt("tries");
            assessmentInfo.gameCompleted = json.optBoolean("game_completed");
        }
        return assessmentInfo;
    }
}
