/*
 * Decodes a topics response into ExternalTopicsData, turning each element of the topics array into
 * a JsonItem.
 */
package app.zenvobex;

import app.api.base.ResponseParser;
import app.model2.JsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalTopicsParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        ExternalTopicsData result = new ExternalTopicsData();
        parseResponse(response, result);

        if (json != null) {
            JSONArray topics = json.optJSONArray("topics");
            if (topics != null) {
                ArrayList<JsonItem> list = new ArrayList<>();

                for (int i = 0; i < topics.length(); i++) {
                    try {
                        // A non-object element throws JSONException from getJSONObject and is
                        // skipped without changing success; an empty array gives an empty list.
                        JsonItem item = new JsonItem(topics.getJSONObject(i));
                        list.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                result.topics = list;
            }

            json.optInt("total");
            json.optInt("remaining");
        } else {
            // Only an absent json fails the result; without a topics array, topics stays null.
            result.success = false;
        }

        return result;
    }
}
