/*
 * Sets everything in the constructor: the dispatch key, POST, no caching, and the formatted path.
 */
package app.api.requests.documents;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

/**
 * POST that clears the user's progress on one document of a path, so it can be done again.
 */
public class ResetDocumentRequest extends ApiRequest {

    public ResetDocumentRequest(Long documentId) {
        // url is the key the reply is dispatched under, not an address; the address goes in path.
        url = "RESET_DOCUMENT";
        method = "POST";
        // Not cacheable, so BaseFragment.sendRequest does not send it while offline.
        cacheable = false;
        // The world token goes in first and the document id second; a null id becomes the text
        // "null" in the path.
        path = String.format(ApiEndpoints.RESET_DOCUMENT_PATH, SessionManager.getInstance().getWorldToken(), documentId);
    }
}
