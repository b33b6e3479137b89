/*
 * Builds an uncached POST for a page of friends, sent as a body that includes the session world
 * token.
 */
package app.api.friends;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

import common.util.AppUtils;

/**
 * Formats request to obtain friends
 */
public class FriendsRequest extends ApiRequest {

	public FriendsRequest(int rows, int offset, String queryString, long categoryId) {
		this.url = "FRIENDS";
		this.method = "POST";
		this.path = ApiEndpoints.FRIENDS_PATH;
		this.cacheable = false;

		this.addBody("world_token", SessionManager.getInstance().getWorldToken());
		// Integer.MIN_VALUE means no value was given, so rows falls back to 10 and offset to 0.
		this.addBody("limit", rows != Integer.MIN_VALUE ? rows : 10);
        this.addBody("offset", offset != Integer.MIN_VALUE ? offset : 0);
		if (!AppUtils.isEmpty(queryString)) {
			this.addBody("friend_username", queryString);
		}
		// A categoryId of -1 leaves the sub-category filter out.
		if (categoryId != -1) {
			this.addBody("sub_category_id", categoryId);
		}
	}
}
