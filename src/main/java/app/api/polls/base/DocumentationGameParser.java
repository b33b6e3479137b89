/*
 * Turns the JSON reply to a documentation game request into a DocumentationGameResponse. The
 * inherited parseResponse runs first and fills the json field, which every later step reads. The
 * game id and questions come from the "game" object, and the wildcard counts come from the
 * top-level "wildcards" object. A missing game, category, question or wildcards block flags the
 * response unsuccessful, and parsing still goes on to the next block.
 */
package app.api.polls.base;

import app.api.base.ResponseParser;
import app.model2.ColoredItem;
import app.model2.QuizQuestion;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentationGameParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        DocumentationGameResponse response = new DocumentationGameResponse();
        // parseResponse must run before json is read, because it sets that field from jsonString.
        super.parseResponse(jsonString, response);

        try {
            if( json != null) {
                JSONObject game = json.optJSONObject("game");
                long documentId = json.optLong("document_id");
                if ( game != null ){
                    // getLong throws when game_id is absent or not numeric, so the catch below
                    // flags the failure and gameId keeps its Long.MIN_VALUE default.
                    response.gameId = game.getLong("game_id");

                    JSONObject categoryJson = game.optJSONObject("category");

                    if( categoryJson != null ){
                        AppUtils.fillFromJson(new ColoredItem(), categoryJson);
                    } else {
                        response.success = false;
                    }

                    JSONArray questionsJson = game.getJSONArray("questions");

                    if(questionsJson != null)
                    {
                        ArrayList<QuizQuestion> questions = new ArrayList<>();
                        AppUtils.fillQuizQuestions(questions, questionsJson);
                        response.questions = questions;
                    } else {
                        response.success = false;
                    }
                } else {
                    response.success = false;
                }


                // Wildcards sit beside "game", not inside it, so they are still read when the game
                // block is missing.
                JSONObject wildcardsJson = json.optJSONObject("wildcards");

                if (wildcardsJson != null) {
                    HashMap<String,Integer> wildcards = new HashMap<>();
                    AppUtils.fillFromJson(wildcards,wildcardsJson);
                    response.wildcards = wildcards;
                } else {
                    response.success = false;
                }
            }
        } catch (Exception e){
            // Any exception ends parsing here; fields assigned before the failing step keep their
            // values and only success changes.
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
