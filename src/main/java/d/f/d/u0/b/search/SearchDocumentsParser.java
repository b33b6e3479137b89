/*
 * Decodes search results into Content items using AppUtils.fillContents.
 */
package d.f.d.u0.b.search;

import app.api.base.ResponseParser;
import app.model2.Content;
import common.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchDocumentsParser extends ResponseParser {
    @Override
    public Object decode(String raw) {
        SearchDocumentsResponse response = new SearchDocumentsResponse();

        super.parseResponse(raw, response);

        // The inherited dataJson is read here, where the other parsers read this.json; a missing
        // result array leaves searchResults as the empty list it starts with.
        final JSONArray searchResultsJson = dataJson.optJSONArray("result");
        if(searchResultsJson != null) {
            ArrayList<Content> searchResults = new ArrayList<>();
            AppUtils.fillContents(searchResults, searchResultsJson);
            response.searchResults = searchResults;
        }
        return response;
    }
}
