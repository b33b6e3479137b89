/*
 * Builds the uncached POST that updates a user profile. The constructor sends only the session
 * world token, and languageOnly changes just the url label, not the body. setUser has to be called
 * afterwards to add the user object, which is built from the profile and the app language. A null
 * profile adds nothing.
 */
package app.api.user;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.model2.UserProfile;
import app.session.SessionManager;
import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.ui.addquestion.TranslatedActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends ApiRequest {
    public UserRequest(boolean languageOnly) {
        this.url = languageOnly ? "UPDATE_USER_LANGUAGE" : "UPDATE_USER";
        this.method = "POST";
        this.path = ApiEndpoints.UPDATE_USER;
        this.cacheable = false;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
    }

    public void setUser(UserProfile userProfile) {
        if (userProfile != null) {
            JSONObject userJson = new JSONObject();
            try {
                userJson.put("username", userProfile.getUsername());
                userJson.put("name", userProfile.getName());
                // language is included only when the application reports a non-blank language.
                if (!AppUtils.isNullOrBlank(WikiQuizApplication.getInstance().getLanguage())) {
                    userJson.put("language", ((WikiQuizApplication) TranslatedActivity.instance2).getLanguage());
                }
                userJson.put("last_name", userProfile.getLastName());
                userJson.put("icon", userProfile.getIcon());
                // getEmail is dereferenced here, so it must not return null. An empty email is
                // left out.
                if (userProfile.getEmail().length() > 0) {
                    userJson.put("email", userProfile.getEmail());
                }
                userJson.put("phone", userProfile.getPhone());
                userJson.put("webnotifications", userProfile.getWebNotifications());
                // A non-empty password is sent in two encodings: the one with the flag false under
                // password, and the one with it true under shaPassword.
                if (!AppUtils.isNullOrEmpty(userProfile.getPassword())) {
                    userJson.put("password", AppUtils.encodePassword(userProfile.getPassword(), false));
                    userJson.put("shaPassword", AppUtils.encodePassword(userProfile.getPassword(), true));
                }
                userJson.put("buffer", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addBody("user", userJson);
        }
    }
}
