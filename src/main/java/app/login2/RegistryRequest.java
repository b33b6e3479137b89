/*
 * Builds the POST sign-up request for a world. The user's details go in a nested user object. Both
 * policy flags follow, then the chosen checkbox values and categories as JSON arrays.
 */
package app.login2;

import common.util.AppUtils;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistryRequest extends ApiRequest {

    public RegistryRequest(String worldToken, UserProfile user, boolean acceptPrivacy, boolean acceptConditions, ArrayList<String> checkboxes, ArrayList<String> categories) {
        url = "REGISTRY";
        method = "POST";
        path = ApiEndpoints.REGISTRY_URL;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        // With a null user, the body has no user object, only the token, the flags and the arrays.
        if (user != null) {
            try {
                JSONObject userJson = new JSONObject();
                userJson.put("username", user.getNickname());
                userJson.put("email", user.getEmail());
                userJson.put("login_username", user.getUsername());
                // The same password is sent twice: encodePassword with false fills password, and
                // with true fills shaPassword.
                userJson.put("password", AppUtils.encodePassword(user.getPassword(), false));
                userJson.put("shaPassword", AppUtils.encodePassword(user.getPassword(), true));
                userJson.put("name", user.getFirstName());
                userJson.put("last_name", user.getLastName());
                userJson.put("phone", user.getPhone());
                // The birthdate comes straight from the profile's values map; a null there leaves
                // the key out, since org.json's put removes a key whose value is null.
                userJson.put("birthday", (Long) user.values.get(user.userTable.birthdateColumn));
                addBody("user", userJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addBody("privacy_policy", Boolean.valueOf(acceptPrivacy));
        addBody("use_policy", Boolean.valueOf(acceptConditions));

        // Values are copied in list order, so an empty list sends an empty array.
        JSONArray checkboxesJson = new JSONArray();
        for (String value : checkboxes) {
            checkboxesJson.put(value);
        }
        JSONArray categoriesJson = new JSONArray();
        for (String category : categories) {
            categoriesJson.put(category);
        }

        addBody("checkboxes", checkboxesJson);
        addBody("categories", categoriesJson);
    }
}
