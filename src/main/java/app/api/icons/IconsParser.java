/*
 * Decodes an icons response and stores each icon's key–value pair in AppPreferences.IconCache. It
 * then saves the reported version under KEY_ICONS_VERSION in QuizPreferences. It reads dataJson,
 * not json, after parseResponse.
 */
package app.api.icons;

import app.core.AppPreferences;
import app.core2.QuizPreferences;
import app.api.base.ResponseParser;

import java.util.Iterator;

import org.json.JSONObject;

public class IconsParser extends ResponseParser {
    @Override
    public Object decode(String responseBody) {
        IconsResult result = new IconsResult();

        super.parseResponse(responseBody, result);
        result.expiredPassword = false;
        result.expiredPassword = false;

        // Any exception ends processing; icons already cached stay, but the version is not saved.
        try {
            if (dataJson != null) {
                // optLong yields 0 when "icons_version" is absent, and that 0 is what gets stored.
                result.iconsVersion = dataJson.optLong("icons_version");

                JSONObject iconsJson = dataJson.optJSONObject("icons");

                if (iconsJson != null) {
                    Iterator<String> iterator = iconsJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = iconsJson.getString(key);

                        AppPreferences.IconCache.put(key, value);
                    }
                }

                QuizPreferences.getInstance().put("KEY_ICONS_VERSION", Long.valueOf(result.iconsVersion));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
