/*
 * Submits a finished own game using the same body SendGameRequest builds, always with returnWrong
 * false.
 */
package app.api.owngame;

import app.api.base.ApiEndpoints;
import app.model2.Question;
import app.api.userstats.SendGameRequest;

import java.util.List;
import java.util.Map;

public class CompleteOwnGameRequest extends SendGameRequest {

    public CompleteOwnGameRequest(long id, List<Question> questions, long gameId, Map<String, Integer> wildcards) {
        super(questions, gameId, wildcards, false);
        url = "COMPLETE_OWN_GAME";

        // The superclass path is replaced by one formatted with the own-game id.
        path = String.format(ApiEndpoints.completeOwnGameUrlFormat, id);
    }
}
