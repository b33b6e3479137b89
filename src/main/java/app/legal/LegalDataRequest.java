/*
 * Builds a cacheable POST for legal text. Type 0 targets the GDPR path; any other type targets the
 * user-data path with the world token appended directly. Both branches also send the token in the
 * body.
 */
package app.legal;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class LegalDataRequest extends ApiRequest {

    public LegalDataRequest(String worldToken, int policyType) {
        cacheable = true;
        if (policyType == 0) {
            method = "POST";
            url = "LEGAL_GDPR";
            path = ApiEndpoints.LEGAL_GDPR_PATH;
        } else {
            method = "POST";
            url = "LEGAL_USER_DATA";
            path = ApiEndpoints.LEGAL_USER_DATA_PATH + worldToken;
        }
        addBody("world_token", (Object) worldToken);
    }
}
