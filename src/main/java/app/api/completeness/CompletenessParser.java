/*
 * Decodes a completeness response into answer counters and a list of Topic categories. After
 * parseResponse fills the shared fields and json, the five counters are read with optInt, so a
 * missing or non-numeric field becomes 0 instead of failing. Each category object becomes a Topic,
 * and an entry that throws JSONException is logged and skipped.
 */
package app.api.completeness;

import app.api.base.ResponseParser;
import app.topic.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletenessParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        CompletenessResult completenessResult = new CompletenessResult();
        super.parseResponse(response, completenessResult);
        if (this.json != null) {
            completenessResult.incorrectAnswers = this.json.optInt("incorrect_answers");
            completenessResult.correctAnswers = this.json.optInt("correct_answers");
            completenessResult.progress = this.json.optInt("progress");
            completenessResult.totalAnswers = this.json.optInt("total_answers");
            completenessResult.totalQuestions = this.json.optInt("total_questions");
            JSONArray categoriesArray = this.json.optJSONArray("categories");
            // Unlike CommentsParser, a missing categories array leaves success as the base parser
            // set it and leaves categories null.
            if (categoriesArray != null) {
                ArrayList categories = new ArrayList();
                for (int i = 0; i < categoriesArray.length(); i++) {
                    try {
                        JSONObject categoryJson = categoriesArray.getJSONObject(i);
                        if (categoryJson != null) {
                            categories.add(new Topic(categoryJson));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                completenessResult.categories = categories;
            }
        }
        return completenessResult;
    }
}
