/*
 * Carries the games decoded by GamesParser.
 */
package app.api.owngame;

import app.model2.QuizResult2;
import app.api.games.DocumentResponse;

import java.util.ArrayList;

public class GamesResult extends DocumentResponse {
    public ArrayList<QuizResult2> games;

    /**
     * Starts as an empty list so readers never see null when the response has no games.
     */
    public GamesResult() {
        games = new ArrayList<>();
    }
}
