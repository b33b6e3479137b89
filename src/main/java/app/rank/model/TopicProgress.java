/*
 * Reads a topic's progress entry from JSON after the LevelJsonParser constructor runs, keeping its
 * name, color, icon list, answer total and correct-ratio progress.
 */
package app.rank.model;

import common.util.AppUtils;

import app.levels.ui.LevelJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicProgress extends LevelJsonParser {

    public String name;
    public int color;
    public int totalAnswers;
    public int correctRatioProgress;
    public String iconList;

    public TopicProgress(JSONObject jObj) throws JSONException {
        super(jObj);

        jObj.optLong("id");
        name = jObj.optString("name");
        // color is the only required key here, since getString throws JSONException when it is
        // missing; the opt reads fall back to an empty string or 0.
        color = AppUtils.parseColor("#" + jObj.getString("color"));

        iconList = jObj.optString("icon_list");

        totalAnswers = jObj.optInt("total_answers");
        jObj.optInt("total_questions");
        correctRatioProgress = jObj.optInt("correct_ratio_progress");
    }
}
