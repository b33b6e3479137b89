/*
 * Decodes a raw response into a LastSearchesResponse by running the inherited parseResponse on it,
 * then appending each entry of the "searches" array as text, in array order.
 */
package d.f.d.u0.b.search;

import app.api.base.ResponseParser;

import org.json.JSONArray;

/**
 * Parses the user's last searches: result.searches[] as plain texts, newest first.
 */
public class LastSearchesParser extends ResponseParser {
    @Override
    public Object decode(String raw) {
        LastSearchesResponse response = new LastSearchesResponse();
        super.parseResponse(raw, response);
        // json is read only after parseResponse has run; when json or its "searches" array is
        // absent, the loop never runs and nothing is added.
        JSONArray searches = json == null ? null : json.optJSONArray("searches");
        for (int i = 0; searches != null && i < searches.length(); i++) {
            response.lastSearches.add(searches.optString(i));
        }
        return response;
    }
}
