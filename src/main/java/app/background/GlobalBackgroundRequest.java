package app.background;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class GlobalBackgroundRequest extends ApiRequest {

    /**
     * Requests the global background; the response may be cached.
     */
    public GlobalBackgroundRequest() {
        super();
        url = "GET_GLOBAL_BACKGROUND";
        method = "GET";
        path = ApiEndpoints.globalBackground;
        // The only request here marked cacheable.
        cacheable = true;
    }
}
