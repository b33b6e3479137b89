/*
 * Builds an uncached POST for count random items of a document type matching a query, sent with
 * the session world token.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class RandomZenvoBexRequest extends ApiRequest {

    public RandomZenvoBexRequest(String type, String query, int count) {
        url = "GET_RANDOM_EXTERNAL_ASSETS";
        method = "POST";
        path = ApiEndpoints.randomZenvoBexUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("count", count);
        addBody("document_type", type);
        addBody("query", query);
        cacheable = false;
    }
}
