/*
 * Decodes a games list into a GamesResult of QuizResult2 entries from the "games" array, after
 * parseDocument handles the document part.
 */
package app.api.owngame;

import app.model2.QuizResult2;
import app.api.games.DocumentGameParserBase;
import app.api.games.DocumentResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesParser extends DocumentGameParserBase {
    /**
     * Kept as a field so that getResponse returns the result of the latest decode; before any
     * decode it is null.
     */
    public GamesResult result;

    @Override
    public Object decode(String responseBody) {
        result = new GamesResult();
        super.parseDocument(responseBody);
        try {
            if (json != null) {
                JSONArray gamesJson = json.optJSONArray("games");
                // A missing or empty array leaves games as the empty list GamesResult starts with.
                if (gamesJson != null && gamesJson.length() > 0) {
                    ArrayList<QuizResult2> games = new ArrayList<>();
                    for (int i = 0; i < gamesJson.length(); i++) {
                        try {
                            JSONObject gameJson = gamesJson.getJSONObject(i);
                            if (gameJson != null) {
                                games.add(new QuizResult2(gameJson));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    result.games = games;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success = false;
        }

        return result;
    }

    /**
     * Gives the base parser the same object decode returned.
     */
    @Override
    public DocumentResponse getResponse() {
        return result;
    }
}
