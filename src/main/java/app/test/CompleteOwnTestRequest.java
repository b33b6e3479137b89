/*
 * Reuses SendGameRequest to submit test answers, passing false as its last flag. It shares the
 * own-game path format with polls and differs only in the url key.
 */
package app.test;

import app.api.base.ApiEndpoints;
import app.api.userstats.SendGameRequest;
import app.model2.Question;

import java.util.List;
import java.util.Map;

public class CompleteOwnTestRequest extends SendGameRequest {

    public CompleteOwnTestRequest(long id, List<Question> sortedQuestions, long userId, Map<String, Integer> answers) {
        super(sortedQuestions, userId, answers, false);
        url = "COMPLETE_OWN_TEST";
        path = String.format(ApiEndpoints.COMPLETE_OWN_FORMAT, id);
    }
}
