/*
 * Follows a user with POST or unfollows with DELETE, both on the same path built from the friend's
 * user id.
 */
package app.api.follow;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ToggleFriendRequest extends ApiRequest {

	public ToggleFriendRequest(boolean follow, long friendUserId) {
		this.url = "FOLLOW";
		this.method = follow ? "POST" : "DELETE";
		this.path = String.format(ApiEndpoints.FOLLOW_PATH, friendUserId);
	}
}
