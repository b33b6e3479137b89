/*
 * Builds an uncached GET for users matching a mention, with the search text sent as the mention
 * parameter and the session world token in the path.
 */
package app.api.friends;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

/**
 * Formats request to obtain user suggestions for a mention
 */
public class SuggestionsRequest extends ApiRequest {

	public SuggestionsRequest(String searchText) {
		this.url = "GET_USER_SUGGESTIONS";
		this.method = "GET";
		this.path = String.format(ApiEndpoints.USER_SUGGESTIONS_PATH, SessionManager.getInstance().getWorldToken());
		this.cacheable = false;
		this.addParam("mention", searchText);
	}
}
