package app.profile;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ProfileRequest extends ApiRequest {

    /**
     * Requests the base profile of the user in the given world.
     */
    public ProfileRequest(String worldToken) {
        super();
        url = "PROFILE_BASE";
        method = "POST";
        path = ApiEndpoints.profileBase;
        cacheable = false;
        // The token is taken as given; no session lookup here.
        addBody("world_token", (Object) worldToken);
    }
}
