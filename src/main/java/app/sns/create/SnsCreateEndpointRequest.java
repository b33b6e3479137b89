/*
 * Builds the POST request that registers a device token at the create endpoint.
 */
package app.sns.create;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class SnsCreateEndpointRequest extends ApiRequest {

    public SnsCreateEndpointRequest(String token) {
        url = "SNS_CREATE_ENDPOINT";
        method = "POST";
        path = ApiEndpoints.SNS_CREATE_ENDPOINT_URL;
        cacheable = false;
        addBody("token", (Object) token);
        // is_local is always false and device_type is always android.
        addBody("is_local", Boolean.valueOf(false));
        addBody("device_type", (Object) "android");
    }
}
