package app.api.games;

import app.model2.QuizResult;

/**
 * A document game result with the current and best game.
 */
public class DocumentGameResponse extends DocumentResponse {

    public QuizResult game;
    public QuizResult bestGame;
}
