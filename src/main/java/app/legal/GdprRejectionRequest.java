/*
 * Builds the request that records rejection of a policy. The world token is read from the
 * SessionManager singleton rather than passed in.
 */
package app.legal;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class GdprRejectionRequest extends ApiRequest {

    public GdprRejectionRequest(int policyType) {
        String worldToken = SessionManager.getInstance().getWorldToken();
        // Type 0 posts to the GDPR rejection path. Any other value sends a DELETE to the user-data
        // path formatted with the token, which is also sent in the body.
        if (policyType == 0) {
            url = "LEGAL_GDPR_REJECTION";
            method = "POST";
            path = ApiEndpoints.LEGAL_GDPR_REJECTION_PATH;
        } else {
            url = "LEGAL_GDPR_USER_DATA_MODIFY";
            method = "DELETE";
            path = String.format(ApiEndpoints.LEGAL_GDPR_USER_DATA_FORMAT, worldToken);
        }
        addBody("world_token", (Object) worldToken);
        cacheable = true;
    }

}
