/*
 * Builds the request that records acceptance of a policy. The world token is read from the
 * SessionManager singleton rather than passed in.
 */
package app.legal;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class GdprAcceptanceRequest extends ApiRequest {

    public GdprAcceptanceRequest(int policyType) {
        String worldToken = SessionManager.getInstance().getWorldToken();
        // Type 0 posts to the GDPR acceptance path. Any other value sends a PUT to the user-data
        // path formatted with the world token, so the token appears in both path and body.
        if (policyType == 0) {
            url = "LEGAL_GDPR_ACCEPTANCE";
            method = "POST";
            path = ApiEndpoints.LEGAL_GDPR_ACCEPTANCE_PATH;
        } else {
            url = "LEGAL_GDPR_USER_DATA_MODIFY";
            method = "PUT";
            path = String.format(ApiEndpoints.LEGAL_GDPR_USER_DATA_FORMAT, worldToken);
        }
        addBody("world_token", (Object) worldToken);
        cacheable = true;
    }
}
