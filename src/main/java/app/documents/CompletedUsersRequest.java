/*
 * Builds a GET for the users who completed a node, formatting the session world token and node id
 * into the path.
 */
package app.documents;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class CompletedUsersRequest extends ApiRequest {

    public CompletedUsersRequest(long nodeId) {
        url = "GET_COMPLETED_USERS_DOC";
        method = "GET";
        path = String.format(ApiEndpoints.completedUsersDocUrl, SessionManager.getInstance().getWorldToken(), nodeId);
    }
}
