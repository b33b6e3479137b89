/*
 * Answer type for endpoint removal, with only the base response fields.
 */
package app.sns.remove;

import app.api.base.ServiceResponse;

public class SnsRemoveEndpointResult extends ServiceResponse {
}
