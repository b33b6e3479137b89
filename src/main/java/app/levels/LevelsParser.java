/*
 * Decodes the levels answer into a list of HashtagItem objects, each filled by AppUtils.fillLevel
 * from one entry of the top-level levels array.
 */
package app.levels;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.HashtagItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelsParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        LevelsResult result = new LevelsResult();
        super.parseResponse(rawResult, result);
        // Reads the whole answer object json, not dataJson; when json is null, the result is
        // returned as parseResponse left it.
        if (json != null) {
            JSONArray levelsJson = json.optJSONArray("levels");
            // A missing levels array marks the call failed and leaves levels null.
            if (levelsJson != null) {
                List<HashtagItem> levels = new ArrayList<>();
                for (int i = 0; i < levelsJson.length(); i++) {
                    try {
                        JSONObject levelJson = levelsJson.getJSONObject(i);
                        if (levelJson != null) {
                            HashtagItem level = new HashtagItem();
                            AppUtils.fillLevel(level, levelJson);
                            levels.add(level);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                result.levels =  levels;
            } else {
                result.success = false;
            }
        }
        return result;
    }
}
