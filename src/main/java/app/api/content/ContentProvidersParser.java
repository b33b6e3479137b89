/*
 * Reads the "result" array from dataJson, which parseResponse fills, and turns each element into a
 * RankingItem. An element that is not an object raises JSONException, which is logged, and the
 * element is skipped. When the array is absent, success is set to false and providers stays the
 * empty list the result starts with.
 */
package app.api.content;

import app.api.base.ResponseParser;
import app.model2.RankingItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ContentProvidersParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ContentProvidersResult contentProvidersResult = new ContentProvidersResult();
        super.parseResponse(response, contentProvidersResult);
        JSONArray resultArray = this.dataJson.optJSONArray("result");
        if (resultArray != null) {
            ArrayList providers = new ArrayList();
            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    providers.add(new RankingItem(resultArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            contentProvidersResult.providers = providers;
        } else {
            contentProvidersResult.success = false;
        }
        return contentProvidersResult;
    }
}
