/*
 * Each decode fills only one field, chosen by the parser's policyType.
 */
package app.legal;

import app.api.base.ServiceResponse;
import app.model2.TextMessage;

public class LegalPoliciesResponse extends ServiceResponse {
    public TextMessage privacyPolicy;
    public TextMessage usePolicy;
}
