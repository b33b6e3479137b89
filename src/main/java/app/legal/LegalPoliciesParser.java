/*
 * Decodes a legal-policies reply into either a privacy policy or a use policy. The public
 * policyType field chooses which, so callers must set it before decode runs. Unlike the sibling
 * parsers, it reads the inherited dataJson field, and its local json shadows the inherited one.
 */
package app.legal;

import app.api.base.ResponseParser;
import app.model2.TextMessage;
import common.util.AppUtils;

import org.json.JSONObject;

public class LegalPoliciesParser extends ResponseParser {

    /**
     * Defaults to 0. A value of 0 reads "result"; any other value reads "use_policy" nested inside
     * "data".
     */
    public int policyType;

    public LegalPoliciesParser() {
    }

    @Override
    public Object decode(String response) {
        LegalPoliciesResponse serviceResponse = new LegalPoliciesResponse();
        super.parseResponse(response, serviceResponse);
        // For a non-zero type, a missing "data" object leaves json null, since
        // optJSONObject returns null.
        JSONObject json = policyType == 0 ? dataJson.optJSONObject("result") : (dataJson.optJSONObject("data") != null ? dataJson.optJSONObject("data").optJSONObject("use_policy") : null);
        if (json != null) {
            // The two JSON shapes use different key names for the title, the acceptance label and
            // the body text.
            if (policyType == 0) {
                TextMessage privacyPolicy = new TextMessage();
                privacyPolicy.setTitle(json.optString("privacy_policy_title"));
                privacyPolicy.setLabel(json.optString("privacy_policy_acceptance"));
                privacyPolicy.setBody(AppUtils.getString(json, "privacy_policy"));
                serviceResponse.privacyPolicy = privacyPolicy;
            } else {
                TextMessage usePolicy = new TextMessage();
                usePolicy.setTitle(json.optString("title"));
                usePolicy.setLabel(json.optString("acceptance"));
                usePolicy.setBody(AppUtils.getString(json, "text"));
                serviceResponse.usePolicy = usePolicy;
            }
        } else {
            // If the chosen object is absent, neither policy is filled and the response is marked
            // failed.
            serviceResponse.setSuccess(false);
        }
        return serviceResponse;
    }
}
