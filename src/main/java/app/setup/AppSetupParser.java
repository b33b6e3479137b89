/*
 * Decodes the setup answer into an AppSetup: the language flag, theme, optional user countries,
 * world settings with topics and third-party login, the login fields and the world token. As a
 * side effect it stores the reset password URL in QuizPreferences. A missing theme or world sets
 * success to false, and any exception does the same. Fields filled before the exception are kept,
 * and the later fields are left unset.
 */
package app.setup;

import common.util.AppUtils;

import app.api.base.ApiConfig;
import app.api.base.ResponseParser;
import app.core2.QuizPreferences;
import app.model2.ColorSettings;
import app.model2.SelectField;
import app.model2.QuizSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppSetupParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        AppSetup setup = new AppSetup();
        super.parseResponse(response, setup);
        // This is set after parseResponse, so it overrides whatever the base parser stored.
        setup.expiredPassword = false;

        try {
            if (json != null) {
                // Language
                String language = json.optString("preferred_language");
                // The flag is set when the language is present, not when it is blank.
                if(!AppUtils.isBlank(language)) {
                    setup.hasPreferredLanguage = true;
                }
                // Theme
                JSONObject theme = json.optJSONObject("theme");
                if (theme != null) {
                    ColorSettings colorSettings = new ColorSettings();
                    AppUtils.populate(colorSettings, theme);
                    setup.theme = colorSettings;
                } else {
                    setup.success = false;
                }
                // User Countries
                if (json.optBoolean("login_with_country")) {
                    JSONObject countriesJson = json.optJSONObject("user_countries");
                    HashMap<String, String> countries = new HashMap<>();

                    // A missing or empty countries object leaves userCountries null rather than
                    // set to an empty map.
                    if (countriesJson != null && countriesJson.length() > 0) {
                        Iterator iterator = countriesJson.keys();
                        // The loop is bounded by length(), so each key is visited exactly once.
                        for (int i = 0; i < countriesJson.length(); i++) {
                            String key = (String) iterator.next();
                            String value = countriesJson.getString(key);

                            countries.put(key, value);
                        }

                        setup.userCountries = countries;
                    }
                }
                // World
                JSONObject worldJson = json.optJSONObject("world");
                if (worldJson != null) {
                    QuizSession settings = new QuizSession();
                    AppUtils.populate(settings, worldJson);
                    // Categories
                    JSONObject categoriesJsonObj = json.optJSONObject("categories");
                    if (categoriesJsonObj != null && categoriesJsonObj.length() > 0) {
                        Iterator iterator = categoriesJsonObj.keys();
                        ArrayList<SelectField> topics = new ArrayList<>();
                        for (int i = 0; i < categoriesJsonObj.length(); i++) {
                            String key = (String) iterator.next();
                            topics.add(new SelectField(key, categoriesJsonObj.getJSONObject(key)));
                        }
                        settings.topics = topics;
                    }

                    // The mere presence of this object turns third-party login on, even when it
                    // has no base_url.
                    JSONObject thirdPartAuthJsonObj = json.optJSONObject("third_party_authentication");
                    if (thirdPartAuthJsonObj != null) {
                        settings.setThirdPartyEnabled(true);
                        String baseUrl = thirdPartAuthJsonObj.optString("base_url");
                        // For example, a base_url of "srv" gives "srv/login/third_party". An empty
                        // or absent base_url falls back to ApiConfig.baseUrl with the same suffix.
                        if (!baseUrl.equals("")) {
                            baseUrl = thirdPartAuthJsonObj.optString("base_url") + "/login/third_party";
                        } else {
                            baseUrl = ApiConfig.baseUrl + "/login/third_party";
                        }
                        settings.setThirdPartyLoginUrl(baseUrl);
                    } else {
                        settings.setThirdPartyEnabled(false);
                    }
                    setup.world = settings;
                    // Both fields point to the same QuizSession instance, so a change through one
                    // is seen through the other.
                    setup.session = settings;
                } else {
                    setup.success = false;
                }
                // The "" defaults keep the login fields non-null whenever json is present.
                setup.loginEmail = json.optString("login_email", "");
                setup.loginUsername = json.optString("login_username", "");
                setup.worldToken = json.getJSONObject("world").getString("world_token");
                // Forgotten password url
                String remindPasswordURL = json.getString("reset_password_url");
                QuizPreferences.getInstance().putString("KEY_WEB_RETRIEVE_PASSWORD_LINK", remindPasswordURL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setup.success = false;
        }
        return setup;
    }
}
