/*
 * Builds an uncached POST to the challenge-info path, sending the world token and numeric game id
 * as body fields.
 */
package app.challenge2;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ChallengeInfoRequest extends ApiRequest {

    public ChallengeInfoRequest(String worldToken, long gameId) {
        url = "CHALLENGE_INFO";
        method = "POST";
        path = ApiEndpoints.CHALLENGE_INFO_PATH;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        addBody("game_id", gameId);
    }
}
