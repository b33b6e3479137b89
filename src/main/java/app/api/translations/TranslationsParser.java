/*
 * Decodes a translations response and also stores the translations. The string map goes into the
 * application's cache, and the version and raw JSON go into QuizPreferences. expiredPassword is
 * forced to false whatever the base parser found. Any exception while storing is logged and the
 * result is still returned, possibly with the version set but the cache or preferences not
 * updated.
 */
package app.api.translations;

import app.api.base.ResponseParser;
import app.core2.QuizPreferences;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationsParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        TranslationsResult translationsResult = new TranslationsResult();
        super.parseResponse(response, translationsResult);
        translationsResult.expiredPassword = false;
        try {
            if (this.dataJson != null) {
                translationsResult.translationVersion = this.dataJson.optLong("translation_version");
                JSONObject translationsJson = this.dataJson.optJSONObject("translations");
                // When the translations object is absent, nothing is cached or saved, though
                // translationVersion is still read. optLong gives 0 for a missing version.
                if (translationsJson != null) {
                    WikiQuizApplication.getInstance().cacheTranslations(toStringMap(translationsJson));
                    QuizPreferences.getInstance().saveLong("KEY_TRANSLATIONS_VERSION", Long.valueOf(translationsResult.translationVersion));
                    QuizPreferences.getInstance().saveJson("TRANSLATIONS", translationsJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translationsResult;
    }

    /**
     * Copies each key's value as a string. A key whose value getString rejects is logged and left
     * out of the map.
     */
    public static HashMap<String, String> toStringMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            try {
                map.put(next, jsonObject.getString(next));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
