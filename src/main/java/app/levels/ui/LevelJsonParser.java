package app.levels.ui;

import common.util.AppUtils;

import org.json.JSONObject;

/**
 * Built from a level json object, which must not be null
 *
 */
public class LevelJsonParser {
    /**
     * Rejects a null level object at once instead of failing later.
     */
    public LevelJsonParser(JSONObject levelLine) {
        if (levelLine == null) {
            AppUtils.reportNullArgument(getClass());
            throw new NullPointerException();
        }

    }
}
