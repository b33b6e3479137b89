/*
 * Decodes a document's ranking reply into a position value and a list of PlayerProfile entries
 * taken from the "ranking" array.
 */
package app.api.ranking.document;

import app.api.base.ResponseParser;
import app.model2.PlayerProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingDocumentParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        RankingDocumentResponse r = new RankingDocumentResponse();

        // decode base response
        parseResponse(response, r);

        try {
            if(json != null) {
                // optInt yields 0 when "position" is absent, so a real 0 cannot be told apart from
                // a missing value.
                r.position = json.optInt("position");
                JSONArray array = json.optJSONArray("ranking");

                if (array != null) {
                    ArrayList<PlayerProfile> profiles = new ArrayList<>();

                    for (int i=0; i < array.length(); i++) {
                        // optJSONObject returns null for entries that are not objects, so those
                        // are skipped instead of failing the whole list.
                        JSONObject item = array.optJSONObject(i);

                        if (item != null) {
                            profiles.add(new PlayerProfile(item));
                        }
                    }

                    r.entries = profiles;

                } else {
                    r.success = false;
                }

            } else {
                r.success = false;
            }

        } catch (Exception e) {
            // Any exception, such as one thrown while building a PlayerProfile, marks the reply
            // failed; entries then stays null because it is assigned only after the loop.
            e.printStackTrace();
            r.success = false;
        }

        return r;
    }
}
