/*
 * Builds an uncached POST that sends a photo id and its url together with the session world token.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ExternalUploadRequest extends ApiRequest {

    public ExternalUploadRequest(String id, String url) {
        // this.url is needed because the url parameter shadows the field; the parameter goes only
        // into the body.
        this.url = "UPLOAD_EXTERNAL_ASSET";
        method = "POST";
        path = ApiEndpoints.externalUploadUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("photo_id", id);
        addBody("url", url);
        cacheable = false;
    }
}
