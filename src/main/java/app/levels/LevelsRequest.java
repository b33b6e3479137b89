/*
 * Builds the POST request for the levels of one world.
 */
package app.levels;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class LevelsRequest extends ApiRequest {

    public LevelsRequest(String worldToken) {
        url = "LEVELS";
        method = "POST";
        // The world token is appended straight to the base URL, with no separator added here.
        path = ApiEndpoints.LEVELS_URL + worldToken;
        cacheable = false;
    }
}
