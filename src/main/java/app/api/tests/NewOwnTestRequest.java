/*
 * Reuses the own-game request for a sub-category, changing only its url name to NEW_OWN_TEST.
 */
package app.api.tests;

import app.api.requests.base.NewOwnGameRequest;

public class NewOwnTestRequest extends NewOwnGameRequest {

	public NewOwnTestRequest(long subCategoryId) {
		super(subCategoryId);
		this.url = "NEW_OWN_TEST";
	}
}
