/*
 * Decodes a user response by copying the nested user object into a new UserProfile through
 * AppUtils.fillFromJson. When there is no json or no user object, user stays null and only the
 * base fields are set.
 */
package app.api.user;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import common.util.AppUtils;

import org.json.JSONObject;

public class UserParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        UserResult userResult = new UserResult();
        super.parseResponse(response, userResult);
        JSONObject responseJson = this.json;
        if (responseJson != null) {
            JSONObject userJson = responseJson.optJSONObject("user");
            if (userJson != null) {
                UserProfile userProfile = new UserProfile();
                AppUtils.fillFromJson(userProfile, userJson);
                userResult.user = userProfile;
            }
        }
        return userResult;
    }
}
