/*
 * Decodes a game response body into a GameResponse. The base parser first fills the shared fields
 * and this.json. This parser then reads the game object's id, category and questions, and after
 * that the top-level wildcards object, using AppUtils helpers to build the list and the map. Each
 * missing piece sets success to false, but parsing goes on, so a response can carry partial data.
 */
package d.f.d.u0.b.game;

import app.api.base.ResponseParser;
import app.model2.ColoredItem;
import app.model2.QuizQuestion;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameResponseParser extends ResponseParser {
    @Override
    public Object decode(String json) {
        GameResponse response = new GameResponse();
        // This call must come first because the checks below rely on the this.json it leaves
        // behind; when that is null, nothing more is read.
        super.parseResponse(json, response);
        try {
            if(this.json != null) {
                final JSONObject jsonObject = this.json.optJSONObject("game");
                if(jsonObject != null) {
                    // getLong throws if game_id is missing, and the catch below turns that into
                    // success false.
                    response.gameId = jsonObject.getLong("game_id");
                    final JSONObject categoryJson = jsonObject.optJSONObject("category");
                    if(categoryJson != null){
                        ColoredItem category = new ColoredItem();
                        AppUtils.fillColoredItem(category, categoryJson);
                    }else {
                        response.success = false;
                    }
                    final JSONArray questionsJson = jsonObject.getJSONArray("questions");
                    if(questionsJson != null) {
                        ArrayList<QuizQuestion> questions = new ArrayList<>();
                        AppUtils.fillQuizQuestions(questions, questionsJson);
                        response.questions = questions;
                    } else {
                        response.success = false;
                    }
                } else{
                    response.success = false;
                }
                // wildcards is read from the top level, not from inside game, and it is checked
                // even when game was absent.
                final JSONObject wildcardsJson = this.json.optJSONObject("wildcards");
                if(wildcardsJson != null) {
                    HashMap<String, Integer> wildcards = new HashMap<>();
                    AppUtils.fillWildcards(wildcards, wildcardsJson);
                    response.wildcards = wildcards;
                } else {
                    response.success = false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
