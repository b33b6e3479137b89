/*
 * Decodes a level-up answer, filling the new level from the level object and requiring a
 * next_level object as well.
 */
package app.levelup;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.HashtagItem;

import org.json.JSONObject;

public class LevelUpParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        LevelUpResult result = new LevelUpResult();
        super.parseResponse(rawResult, result);
        // Both checks read the top-level json; when it is null, the result stays as parseResponse
        // left it.
        if (json != null) {
            JSONObject levelJson = json.optJSONObject("level");
            if (levelJson != null) {
                HashtagItem level = new HashtagItem();
                AppUtils.fillLevel(level, levelJson);
                result.level = level;
            } else {
                // Without a level object the call counts as failed and level stays null.
                result.success = false;
            }
            JSONObject nextLevelJson = json.optJSONObject("next_level");
            if (nextLevelJson != null) {
                // The next level is parsed but not kept in the result
                HashtagItem nextLevel = new HashtagItem();
                AppUtils.fillLevel(nextLevel, nextLevelJson);
            } else {
                // A missing next_level also marks failure, even when level was parsed.
                result.success = false;
            }
        }
        return result;
    }
}
