/*
 * Decodes a publications response, filling a Content list from result.documents through
 * AppUtils.fillList.
 */
package app.publications;

import app.api.base.ResponseParser;
import app.model2.Content;
import common.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicationsParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        PublicationsData result =  new PublicationsData();
        parseResponse(response, result);

        // Reads dataJson rather than json; without a result object, contents stays the empty list
        // from PublicationsData.
        JSONObject res = dataJson.optJSONObject("result");

        if (res != null) {
            JSONArray docs = res.optJSONArray("documents");
            ArrayList<Content> list = new ArrayList<>();
            AppUtils.fillList(list, docs);
            result.contents = list;
        }

        return result;
    }
}
