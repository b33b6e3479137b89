/*
 * Reuses the own-game request for a sub-category, changing only its url name to NEW_OWN_POLL.
 */
package app.api.polls;

import app.api.requests.base.NewOwnGameRequest;

public class NewOwnPollRequest extends NewOwnGameRequest {

	public NewOwnPollRequest(long SubCategoryId) {
		super(SubCategoryId);
		this.url = "NEW_OWN_POLL";
	}
}
