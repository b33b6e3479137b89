/*
 * Reuses SendGameRequest to submit poll answers, passing false as its last flag. It then overrides
 * the url key and formats the shared own-game path with the poll id; the method comes from the
 * superclass.
 */
package app.poll;

import app.api.base.ApiEndpoints;
import app.api.userstats.SendGameRequest;
import app.model2.Question;

import java.util.List;
import java.util.Map;

public class CompleteOwnPollRequest extends SendGameRequest {

    public CompleteOwnPollRequest(long id, List<Question> sortedQuestions, long userId, Map<String, Integer> answers) {
        super(sortedQuestions, userId, answers, false);
        url = "COMPLETE_OWN_POLL";
        path = String.format(ApiEndpoints.COMPLETE_OWN_FORMAT, id);
    }
}
