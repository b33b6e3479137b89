/*
 * Builds the POST request that moves the user to a given level in a world.
 */
package app.levelup;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class LevelUpRequest extends ApiRequest {

    public LevelUpRequest(String worldToken, long levelId) {
        url = "LEVEL_UP";
        method = "POST";
        path = ApiEndpoints.LEVEL_UP_URL;
        cacheable = false;
        // Unlike LevelsRequest, the world token travels in the body beside level_id instead of in
        // the path.
        addBody("world_token", (Object) worldToken);
        addBody("level_id", Long.valueOf(levelId));
    }
}
