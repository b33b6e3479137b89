/*
 * Builds an uncached POST for a page of challenge history. The world token, limit and offset all
 * go in the body, not the path.
 */
package app.history;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ChallengesHistoryRequest extends ApiRequest {

    public ChallengesHistoryRequest(String worldToken, int offset, int limit) {
        url = "CHALLENGES_HISTORY";
        method = "POST";
        path = ApiEndpoints.CHALLENGES_HISTORY_PATH;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        addBody("limit", limit);
        addBody("offset", offset);
    }

}
