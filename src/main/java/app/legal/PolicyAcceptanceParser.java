/*
 * Extracts the accepted policy version and any server message from a reply, reading the inherited
 * dataJson. The public policyType field chooses where the version is read, so it must be set
 * before decode.
 */
package app.legal;

import app.api.base.ResponseParser;

import org.json.JSONObject;

public class PolicyAcceptanceParser extends ResponseParser {

    /**
     * Defaults to 0. A value of 0 reads "accepted_version_privacy_policy" from "result"; other
     * values read "version" inside "data" then "accepted_version_use_policy".
     */
    public int policyType;

    public PolicyAcceptanceParser() {
    }

    @Override
    public Object decode(String response) {
        PolicyAcceptanceResponse serviceResponse = new PolicyAcceptanceResponse();
        super.parseResponse(response, serviceResponse);
        String version = "";
        JSONObject json;
        if (policyType == 0) {
            json = dataJson.optJSONObject("result");
            if (json == null) {
                version = "";
            } else {
                version = json.optString("accepted_version_privacy_policy");
            }
        } else {
            json = dataJson.optJSONObject("data");
            if (json != null) {
                json = json.optJSONObject("accepted_version_use_policy");
            }
            if (json == null) {
                version = "";
            } else {
                version = json.optString("version");
            }
        }
        // When the chosen object is missing, nothing is copied. Unlike LegalPoliciesParser, this
        // method never sets success to false.
        if (json != null) {
            // An empty message is not copied, so any message set by the base parse stays.
            if (!dataJson.optString("message").equals("")) {
                serviceResponse.setMessage(dataJson.optString("message"));
            }
            // An empty version is skipped, which leaves the version field null.
            if (!version.equals("")) {
                serviceResponse.version = version;
            }
        }
        return serviceResponse;
    }
}
