/*
 * Decodes a document game answer into a DocumentGameResponse. It holds the current game in two
 * forms and the best game, on top of the user data that the base class reads. A missing game or
 * best game object, or any exception while building them, sets success to false, but the response
 * is still returned.
 */
package app.api.games;

import app.model2.QuizResult;
import app.model2.QuizResult2;

import org.json.JSONObject;

public class DocumentGameParser extends DocumentGameParserBase {

    public DocumentGameResponse response;

    @Override
    public Object decode(String response) {
        // This must come before parseDocument, because the base class reads and writes this object
        // through getResponse(); without it the base class would reach a null or stale response.
        this.response = new DocumentGameResponse();
        super.parseDocument(response);
        try {
            if (json != null) {
                JSONObject item = json.optJSONObject("game");
                if (item != null) {
                    this.response.game = new QuizResult(item);
                    // Both results are built from the same "game" object.
                    this.response.played = new QuizResult2(item);
                } else {
                    this.response.success = false;
                }

                item = json.optJSONObject("best_game");
                if (item != null) {
                    this.response.bestGame = new QuizResult(item);
                } else {
                    this.response.success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.response.success = false;
        }
        return this.response;
    }

    @Override
    public DocumentResponse getResponse() {
        return response;
    }
}
