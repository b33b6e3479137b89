/*
 * Builds an uncached POST for one page of photos, sending the session world token, the page number
 * and popular set to true.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ExternalPhotosRequest extends ApiRequest {

    public ExternalPhotosRequest(int page) {
        url = "GET_EXTERNAL_ASSET_PHOTOS";
        method = "POST";
        path = ApiEndpoints.externalAssetPhotosUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("page", page);
        addBody("popular", true);
        cacheable = false;
    }
}
