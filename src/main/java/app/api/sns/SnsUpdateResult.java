/*
 * Has no fields beyond ServiceResponse, because SnsUpdateParser reads nothing more.
 */
package app.api.sns;

import app.api.base.ServiceResponse;

public class SnsUpdateResult extends ServiceResponse {
}
