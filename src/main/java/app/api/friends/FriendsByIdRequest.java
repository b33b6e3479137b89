/*
 * Builds an uncached GET that looks up users by world ids, passing the caller's text unchanged as
 * the user_world_ids parameter.
 */
package app.api.friends;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class FriendsByIdRequest extends ApiRequest {

	public FriendsByIdRequest(String searchText) {
		this.url = "GET_FRIENDS_BY_ID";
		this.method = "GET";
		this.path = String.format(ApiEndpoints.FRIENDS_BY_ID_PATH, SessionManager.getInstance().getWorldToken());
		this.cacheable = false;
		this.addParam("user_world_ids", searchText);
	}
}
