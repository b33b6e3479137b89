/*
 * Builds an uncached DELETE for a document, with no body fields set.
 */
package net.prilaria.delete;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class DeleteDocumentRequest extends ApiRequest {

    public DeleteDocumentRequest(long documentId) {
        super();
        this.url = "DELETE_DOCUMENT";
        this.method = "DELETE";
        // The world token and the document id are formatted into the path template in that order,
        // so the template's placeholders must follow the same order.
        this.path = String.format(ApiEndpoints.DELETE_DOCUMENT_PATH,
                SessionManager.getInstance().getWorldToken(), documentId);
        cacheable = false;
    }
}
