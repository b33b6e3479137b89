/*
 * Turns a help response into a HelpScreensResult holding one Banner per entry of
 * "world_help_screens". Base fields come from parseResponse first.
 */
package app.api.help;

import app.model2.Banner;
import app.api.base.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpScreensParser extends ResponseParser {
    @Override
    public Object decode(String responseBody) {
        HelpScreensResult result = new HelpScreensResult();
        super.parseResponse(responseBody, result);
        // expiredPassword is forced to false after parsing, whatever parseResponse set.
        result.expiredPassword = false;
        if (json != null) {
            JSONArray helpScreensJson = json.optJSONArray("world_help_screens");
            if (helpScreensJson != null) {
                List<Banner> pages = new ArrayList<>();

                // Entries that are not JSON objects throw, are logged and skipped, so the list can
                // be shorter than the array.
                for (int i = 0; i < helpScreensJson.length(); i++) {
                    try {
                        JSONObject pageJson = helpScreensJson.getJSONObject(i);
                        if (pageJson != null) {
                            pages.add(new Banner(pageJson));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                result.helpScreens = pages;
            } else {
                // A parsed body without the array marks the result as failed.
                result.success = false;
            }
        }
        return result;
    }
}
