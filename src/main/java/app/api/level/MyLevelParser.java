/*
 * Decodes a level response into a progress value, the current RankLevel, an optional next
 * RankLevel and per-category progress. The required fields are read with getDouble and
 * getJSONObject. If user_progress or level is missing, the read throws, the outer catch marks the
 * result unsuccessful, and the later fields stay unset. Each categories element must wrap its data
 * in a nested category object, and elements without one are logged and skipped.
 */
package app.api.level;

import app.api.base.ResponseParser;
import app.rank.model.RankLevel;
import app.rank.model.TopicProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        MyLevelResult myLevelResult = new MyLevelResult();
        super.parseResponse(response, myLevelResult);
        try {
            if (this.json != null) {
                myLevelResult.userProgress = this.json.getDouble("user_progress");
                myLevelResult.level = new RankLevel(this.json.getJSONObject("level"));
                // next_level is optional, so it is checked with has before the strict read.
                // nextLevel stays null when it is absent.
                if (this.json.has("next_level")) {
                    myLevelResult.nextLevel = new RankLevel(this.json.getJSONObject("next_level"));
                }
                JSONArray categoriesArray = this.json.optJSONArray("categories");
                if (categoriesArray != null) {
                    ArrayList categories = new ArrayList();
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        try {
                            JSONObject categoryJson = categoriesArray.getJSONObject(i).getJSONObject("category");
                            if (categoryJson != null) {
                                categories.add(new TopicProgress(categoryJson));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    myLevelResult.categories = categories;
                } else {
                    myLevelResult.success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            myLevelResult.success = false;
        }
        return myLevelResult;
    }
}
