/*
 * Builds a GET request for a new own game by formatting categoryId into the NEW_OWN_GAME path
 * template.
 */
package app.api.requests.base;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class NewOwnGameRequest extends ApiRequest {
    public NewOwnGameRequest(long categoryId) {
        super();
        url = "NEW_OWN_GAME";
        method = "GET";
        path = String.format(ApiEndpoints.NEW_OWN_GAME, categoryId);
        cacheable = false;
    }
}
