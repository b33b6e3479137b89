/*
 * Builds a GET for a course's users, formatting the endpoint with the session's world token and
 * the course id, both fixed at construction.
 */
package app.api.users;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class GetUsersRequest extends ApiRequest {

    public GetUsersRequest(long courseId) {
        url = "GET_USERS";
        method = "GET";
        path = String.format(ApiEndpoints.URL_GET_USERS, SessionManager.getInstance().getWorldToken(), courseId);
        cacheable = false;
    }
}
