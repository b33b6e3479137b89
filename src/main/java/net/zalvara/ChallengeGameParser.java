/*
 * Turns a challenge game reply into a ChallengeResponse. parseResponse fills json first; the
 * "game" object then supplies the id, the opponent's points and the questions, and the top-level
 * "wildcards" object supplies the wildcard counts. A missing block flags the response unsuccessful
 * while parsing goes on, and any exception ends parsing with the same flag.
 */
package net.zalvara;

import app.api.base.ResponseParser;
import app.model2.ColoredItem;
import app.model2.QuizQuestion;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeGameParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        ChallengeResponse response = new ChallengeResponse();
        super.parseResponse(jsonString, response);

        try {
            if( json != null) {
                JSONObject game = json.optJSONObject("game");
                if ( game != null ){
                    // getLong throws when game_id is absent, which skips the rest of this block
                    // and leaves gameId at Long.MIN_VALUE.
                    response.gameId = game.getLong("game_id");

                    try {
                        // optInt falls back to Integer.MIN_VALUE when opponent_points is missing
                        // or not numeric, which matches the field default, so a reply without it
                        // is not counted as a failure.
                        response.opponentPoints = game.optInt("opponent_points",Integer.MIN_VALUE);
                    } catch (Exception e){
                        e.printStackTrace();
                        response.success = false;
                    }

                    JSONObject categoryJson = game.optJSONObject("category");

                    if( categoryJson != null ){
                        AppUtils.fillFromJson(new ColoredItem(), categoryJson);
                    } else {
                        response.success = false;
                    }

                    JSONArray questionsJson = game.getJSONArray("questions");

                    if(questionsJson != null) {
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
            // Fields assigned before the failing step keep their values; only success changes.
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
