/*
 * Builds an uncached GET for a node's path, formatting the session world token and node id into
 * the endpoint.
 */
package app.documents;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class PathRequest extends ApiRequest {

    public PathRequest(String nodeId) {
        url = "GET_PATH";
        method = "GET";
        path = String.format(ApiEndpoints.pathUrl, SessionManager.getInstance().getWorldToken(), nodeId);
        cacheable = false;
    }
}
