package app.levels.ui;

import b.y.n0;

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
            n0.a(getClass());
            throw new NullPointerException();
        }

    }
}
