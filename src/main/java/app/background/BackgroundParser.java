/*
 * Decodes the global background answer into a BackgroundResponse. It keeps the default token and
 * marks the answer unsuccessful when the background object is missing or when any exception is
 * thrown while reading. An expired password is never reported for this answer.
 */
package app.background;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.core2.ColorRes;
import app.model2.ColorSettings;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        BackgroundResponse backgroundResponse = new BackgroundResponse();
        super.parseResponse(response, backgroundResponse);
        // This is set after parseResponse, so it overrides whatever the base parser stored.
        backgroundResponse.expiredPassword = false;

        try {
            if (json != null) {
                // Colors are parsed but not stored
                if (json.has("color1")) {
                    AppUtils.parseColor(json.getString("color1"));
                } else {
                    WikiQuizApplication.getInstance().getResources().getColor(ColorRes.colorPrimary);
                }
                if (json.has("color2")) {
                    AppUtils.parseColor(json.getString("color2"));
                } else {
                    WikiQuizApplication.getInstance().getResources().getColor(ColorRes.colorTextWhite);
                }

                // optString returns an empty string when the key is absent, so defaultToken is
                // never null once json is present.
                String defaultToken = json.optString("default_token");
                backgroundResponse.defaultToken = defaultToken;

                json.optString("logo", "");
                ColorSettings colorSettings = new ColorSettings();
                // Background
                JSONObject backgroundJsonObj = json.optJSONObject("background");
                if (backgroundJsonObj != null) {
                    // The inner catch handles a malformed background object on its own, so success
                    // stays true in that case.
                    try {
                        AppUtils.readJson(colorSettings, backgroundJsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing background clears success, but defaultToken has already been
                    // stored and is still returned.
                    backgroundResponse.success = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            backgroundResponse.success = false;
        }
        return backgroundResponse;
    }
}
