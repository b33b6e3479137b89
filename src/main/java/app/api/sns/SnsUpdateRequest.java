/*
 * Builds an uncached POST to the SNS update endpoint that sends both the new token and the old
 * token in the body.
 */
package app.api.sns;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class SnsUpdateRequest extends ApiRequest {
    public SnsUpdateRequest(String newToken, String oldToken) {
        this.url = "SNS_UPDATE_ENDPOINT";
        this.method = "POST";
        this.path = ApiEndpoints.SNS_UPDATE;
        this.cacheable = false;
        addBody("token", newToken);
        addBody("old_token", oldToken);
    }
}
