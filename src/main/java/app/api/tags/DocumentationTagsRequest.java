/*
 * Builds a cacheable GET for the documentation tags of the current world.
 */
package app.api.tags;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class DocumentationTagsRequest extends ApiRequest {
    public DocumentationTagsRequest() {
        url = "GET_DOCUMENTATION_TAGS";
        method = "GET";
        // The world token is read from the session once, at construction, so later session changes
        // do not alter this path.
        path = String.format(ApiEndpoints.URL_DOCUMENTATION_TAGS, SessionManager.getInstance().getWorldToken());
        cacheable = true;
    }
}
