/*
 * Builds an uncached POST for the topic list, with only the session world token in the body.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ExternalTopicsRequest extends ApiRequest {

    public ExternalTopicsRequest() {
        url = "GET_EXTERNAL_ASSET_TOPICS";
        method = "POST";
        path = ApiEndpoints.externalTopicsUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        cacheable = false;
    }
}
