/*
 * Builds an uncached POST that searches with a query for one page of results, sending the session
 * world token, page and query in the body.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ExternalSearchRequest extends ApiRequest {

    public ExternalSearchRequest(int page, String query) {
        url = "SEARCH_EXTERNAL_ASSETS";
        method = "POST";
        path = ApiEndpoints.externalSearchUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("page", page);
        addBody("query", query);
        cacheable = false;
    }
}
