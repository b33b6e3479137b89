/*
 * Builds a POST that fetches one achievement, sending the world token and achievement id in the
 * body to a fixed endpoint.
 */
package app.api.achievement;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class AchievementRequest extends ApiRequest {
    public AchievementRequest(String worldToken, long achievementId) {
        url = "GET_ACHIEVEMENT";
        method = "POST";
        path = ApiEndpoints.URL_GET_ACHIEVEMENT;
        cacheable = false;

        addBody("world_token", worldToken);
        addBody("achievement_id", achievementId);
    }
}
