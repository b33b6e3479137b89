/*
 * Builds a rank level from a JSON object after the LevelJsonParser constructor has read it,
 * keeping the name, icon, level number, minimum ratio, minimum answers and parsed color.
 */
package app.rank.model;

import common.util.AppUtils;

import app.levels.ui.LevelJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RankLevel extends LevelJsonParser {

    public String name;
    public String icon;
    public int level;
    public int minRatio;
    public int minAnswers;
    public int color;

    public RankLevel(JSONObject jLevel) throws JSONException {
        super(jLevel);
        // name stays null when the key is missing or JSON null; icon, min_points, max_points,
        // min_ratio, min_answer and color are required, because getString and getInt throw
        // JSONException when a key is absent.
        if (jLevel.has("name") && !jLevel.isNull("name")) {
            name = jLevel.optString("name");
        }
        icon = jLevel.getString("icon");
        level = jLevel.optInt("level");
        jLevel.getInt("min_points");
        jLevel.getInt("max_points");
        minRatio = jLevel.getInt("min_ratio");
        minAnswers = jLevel.getInt("min_answer");
        // The color arrives without a leading hash, which is prepended before parsing.
        color = AppUtils.parseColor("#" + jLevel.getString("color"));
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
