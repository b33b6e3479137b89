/*
 * Builds a cacheable GET for legal info, with the world token appended to the path and no body
 * fields.
 */
package app.legal;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class LegalInfoRequest extends ApiRequest {

    public LegalInfoRequest(String worldToken) {
        url = "LEGAL_INFO";
        method = "GET";
        path = ApiEndpoints.LEGAL_INFO_PATH + worldToken;
        cacheable = true;
    }

}
