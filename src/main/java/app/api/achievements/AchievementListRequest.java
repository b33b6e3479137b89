/*
 * Builds a POST for a world's achievement list, with the world token appended to the endpoint path
 * instead of sent in the body.
 */
package app.api.achievements;

import app.text.StringUtils;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class AchievementListRequest extends ApiRequest {
    public AchievementListRequest(String worldToken) {
        url = "GET_ACHIEVEMENTS";
        method = "POST";
        path = StringUtils.concat(new StringBuilder(), ApiEndpoints.URL_GET_ACHIEVEMENTS, worldToken);
        cacheable = false;
    }
}
