/*
 * Decodes a ranking category reply by handing the whole parsed JSON object to RankingStandings
 * instead of picking out a key.
 */
package app.api.ranking.category;

import app.api.base.ResponseParser;
import ranking.data.RankingStandings;

import org.json.JSONObject;

public class RankingCategoryParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        RankingCategoryResponse r = new RankingCategoryResponse();

        // decode base response
        parseResponse(response, r);

        if(json != null) {
            r.category = new RankingStandings(json);

        } else {
            // Unlike the achievement parsers, a null json here marks the reply failed.
            r.success = false;
        }

        return r;
    }
}
