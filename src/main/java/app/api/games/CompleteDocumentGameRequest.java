/*
 * Builds the request that reports a finished document game. It reuses the game, questions and
 * wildcards body from SendGameRequest, then replaces the endpoint and adds the document id.
 */
package app.api.games;

import app.api.base.ApiEndpoints;
import app.api.userstats.SendGameRequest;
import app.model2.Question;

import java.util.List;
import java.util.Map;

public class CompleteDocumentGameRequest extends SendGameRequest {

    public CompleteDocumentGameRequest(long documentId, List<Question> questions, long lastGameId, Map<String, Integer> wildcardsMap) {
        super(questions, lastGameId, wildcardsMap, false);
        url = "COMPLETE_DOCUMENTATION_GAME";
        path = ApiEndpoints.completeDocumentGame;
        // The id is boxed so that the Object overload of addBody is used, as in the other
        // requests.
        addBody("document_id", Long.valueOf(documentId));
    }
}
