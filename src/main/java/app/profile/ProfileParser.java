/*
 * Decodes a base profile answer by copying the "user" object into a new UserProfile with
 * AppUtils.populate.
 */
package app.profile;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import org.json.JSONObject;

public class ProfileParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        Profile profileResponse = new Profile();
        super.parseResponse(response, profileResponse);
        // When json is null, user stays null and success keeps the value parseResponse gave it.
        if (json != null) {
            JSONObject item = json.optJSONObject("user");
            if (item != null) {
                UserProfile profile = new UserProfile();
                AppUtils.populate(profile, item);
                profileResponse.user = profile;
            } else {
                profileResponse.success = false;
            }
        }
        return profileResponse;
    }
}
