/*
 * Builds the POST request that removes a device token; unlike creation, it sends only the token.
 */
package app.sns.remove;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class SnsRemoveEndpointRequest extends ApiRequest {

    public SnsRemoveEndpointRequest(String token) {
        url = "SNS_REMOVE_ENDPOINT";
        method = "POST";
        path = ApiEndpoints.SNS_REMOVE_ENDPOINT_URL;
        cacheable = false;
        addBody("token", (Object) token);
    }
}
