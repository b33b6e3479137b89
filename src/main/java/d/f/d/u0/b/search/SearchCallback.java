/*
 * Decodes a raw response into a SearchSuggestionsResponse by running the inherited parseResponse
 * on it, then appending each "suggestions" entry as text, keeping the array's order.
 */
package d.f.d.u0.b.search;

import app.api.base.ResponseParser;

import org.json.JSONArray;

/**
 * Parses the suggestions offered while typing a search: result.suggestions[] as plain texts.
 */
public class SearchCallback extends ResponseParser {
    @Override
    public Object decode(String raw) {
        SearchSuggestionsResponse response = new SearchSuggestionsResponse();
        super.parseResponse(raw, response);
        // A null json or a missing array skips the loop, so the response is returned with nothing
        // added rather than failing.
        JSONArray suggestions = json == null ? null : json.optJSONArray("suggestions");
        for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
            response.suggestions.add(suggestions.optString(i));
        }
        return response;
    }
}
