/*
 * Answer type for endpoint creation, with only the base response fields.
 */
package app.sns.create;

import app.api.base.ServiceResponse;

public class SnsCreateEndpointResult extends ServiceResponse {
}
