/*
 * Result of a follow toggle, adding nothing to ServiceResponse.
 */
package app.api.follow;

import app.api.base.ServiceResponse;

public class ToggleFriendResponse extends ServiceResponse {
}
