/*
 * Decodes the login answer into theme colours, the world session and the user profile, each filled
 * by AppUtils.fillFromJson from its own object in the top-level json. A missing theme, world or
 * user marks the call failed, but parsing goes on with the others. While reading the world, it
 * records whether third-party authentication is offered and at which URL. It also replaces the
 * shared ItemRegistry item list with the world's locales. Any exception is logged and turns the
 * result into a failure.
 */
package app.login2;

import common.util.AppUtils;

import app.api.base.ApiConfig;
import app.api.base.ResponseParser;
import app.content.model.ItemRegistry;
import app.content.model.LocalizedLabel;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        LoginResult result = new LoginResult();
        super.parseResponse(rawResult, result);
        try {
            if (json != null) {
                JSONObject themeJson = json.optJSONObject("theme");
                if (themeJson != null) {
                    ColorSettings theme = new ColorSettings();
                    AppUtils.fillFromJson(theme, themeJson);
                    result.theme = theme;
                } else {
                    result.success = false;
                }
                JSONObject worldJson = json.optJSONObject("world");
                if (worldJson != null) {
                    QuizSession world = new QuizSession();
                    // The flag sits at the top level of the answer, not inside world, and
                    // optBoolean gives false when it is absent; it is stored before fillFromJson
                    // fills the rest of the world.
                    Boolean autoRegisterValidation = json.optBoolean("auto_register_validation" );
                    world.values.put(world.schema.autoRegisterValidationColumn, autoRegisterValidation);
                    AppUtils.fillFromJson(world, worldJson);

                    // Url de autenticación de terceros
                    JSONObject jsonThirdParty = json.optJSONObject("third_party_authentication");
                    if (jsonThirdParty != null) {
                        world.setThirdPartyAuth(true);
                        // A missing base_url gives an empty string, which falls through to the
                        // app's own base URL; a base_url of B becomes B/login/third_party.
                        String baseUrl = jsonThirdParty.optString( "base_url" );
                        if (!baseUrl.equals("")) {
                            baseUrl += "/login/third_party";
                            world.setThirdPartyUrl(baseUrl);
                        } else {
                            // Url base de la propia app
                            world.setThirdPartyUrl(ApiConfig.baseUrl + "/login/third_party");
                        }
                    }
                    else {
                        world.setThirdPartyAuth(false);
                    }
                    result.world = world;
                    // session refers to the same object as world.
                    result.session = world;

                    // Each locale is passed its array position as the first argument to
                    // createLocale; with no world_locales array, the registry gets an empty list.
                    List<LocalizedLabel> locales = new ArrayList<>();
                    JSONArray localesJson = worldJson.optJSONArray("world_locales");
                    if (localesJson != null) {
                        for (int i = 0; i < localesJson.length(); i++) {
                            // If this loop throws, the outer catch skips the registry update and
                            // all user parsing below.
                            locales.add(AppUtils.createLocale(i, localesJson.getString(i)));
                        }
                    }
                    // Shared state: this replaces the global item list for every later reader.
                    ItemRegistry.instance.items = locales;
                } else {
                    result.success = false;
                }
                JSONObject userJson = json.optJSONObject("user");
                if (userJson != null) {
                    UserProfile user = new UserProfile();
                    AppUtils.fillFromJson(user, userJson);
                    // login_username is read from the top level of the answer, not from the user
                    // object.
                    user.setLoginUsername(json.optString("login_username"));
                    result.user = user;
                } else {
                    result.success = false;
                }
                // hasPreferredLanguage stays false unless a non-empty preferred_language came
                // back; the language value itself is not kept.
                if (AppUtils.isNotEmpty(json.optString("preferred_language"))) {
                    result.hasPreferredLanguage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fields parsed before the exception stay set on the result.
            result.success = false;
        }
        return result;
    }
}
