/*
 * Builds an uncached POST for a profile that always sends the world token and adds user_world_id
 * unless userId is Long.MIN_VALUE.
 */
package app.profile2;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ProfileRequest extends ApiRequest {

    public ProfileRequest(String worldToken, long userId) {
        url = "PROFILE";
        method = "POST";
        path = ApiEndpoints.profileUrl;
        cacheable = false;
        addBody("world_token", worldToken);

        if (userId != Long.MIN_VALUE) {
            addBody("user_world_id", userId);
        }
    }
}
