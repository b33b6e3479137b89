package app.api.games;

import app.model2.QuizResult;
import app.model2.QuizResult2;

/**
 * A document game result with the current and best game, and the current one as the played
 * game that the document screens take.
 */
public class DocumentGameResponse extends DocumentResponse {

    public QuizResult game;
    public QuizResult bestGame;
    public QuizResult2 played;
}
