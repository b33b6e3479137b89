/*
 * Builds an uncached GET listing the session's publications or drafts; published picks both the
 * url label and the published query parameter, sent as true or false.
 */
package app.publications;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class PublicationsRequest extends ApiRequest {

    public PublicationsRequest(boolean published) {
        url = published ? "GET_PUBLICATIONS" : "GET_DRAFTS";
        method = "GET";
        path = String.format(ApiEndpoints.searchTextActive, SessionManager.getInstance().getWorldToken());
        cacheable = false;

        addParam("published", Boolean.toString(published));
    }
}
