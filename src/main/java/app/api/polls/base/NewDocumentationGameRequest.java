/*
 * Builds an uncached POST that starts a documentation game for one document, sending the session's
 * world token and the document id in the body.
 */
package app.api.polls.base;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class NewDocumentationGameRequest extends ApiRequest {

    public NewDocumentationGameRequest(long documentId) {
        super();
        this.url = "NEW_DOCUMENTATION_GAME";
        this.method = "POST";
        this.path = ApiEndpoints.NEW_DOCUMENTATION_GAME_PATH;
        cacheable = false;

        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("document_id", documentId);
    }
}
