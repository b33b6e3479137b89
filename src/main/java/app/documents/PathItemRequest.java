/*
 * Builds a GET for one path item from the session world token and node id; mono only switches the
 * url label, not the path.
 */
package app.documents;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class PathItemRequest extends ApiRequest {

    public PathItemRequest(String nodeId, boolean mono) {
        url = mono ? "GET_PATH_ITEM_MONO" : "GET_PATH_ITEM";
        method = "GET";
        path = String.format(ApiEndpoints.pathItemUrl, SessionManager.getInstance().getWorldToken(), nodeId);
    }
}
