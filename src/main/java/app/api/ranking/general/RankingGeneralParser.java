/*
 * Decodes the rankings of a world. Each element of "rankings" is expected to hold a nested
 * "ranking" object, which becomes a RankingSummary.
 */
package app.api.ranking.general;

import app.api.base.ResponseParser;
import ranking.data.RankingSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingGeneralParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        RankingGeneralResponse r = new RankingGeneralResponse();

        // decode base response
        parseResponse(response, r);

        try {
            if(json != null) {
                JSONArray array = json.optJSONArray("rankings");

                if (array != null) {
                    ArrayList<RankingSummary> rankings = new ArrayList<>();

                    for (int i=0; i < array.length(); i++) {
                        // Non-object elements are skipped; for an object, the nested "ranking"
                        // value is passed to RankingSummary as optJSONObject returns it.
                        JSONObject item = array.optJSONObject(i);

                        if (item != null) {
                            rankings.add(new RankingSummary(item.optJSONObject("ranking")));
                        }
                    }

                    r.rankings = rankings;

                } else {
                    r.success = false;
                }

            } else {
                r.success = false;
            }

        } catch (Exception e) {
            // Any exception marks the reply failed, but rankings keeps the empty list made by the
            // response constructor, so it is never null.
            e.printStackTrace();
            r.success = false;
        }

        return r;
    }
}
