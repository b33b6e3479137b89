/*
 * Result of a documentation game request: the game id, its quiz questions and wildcard counts
 * keyed by name.
 */
package app.api.polls.base;

import app.api.base.ServiceResponse;
import app.model2.QuizQuestion;

import java.util.HashMap;
import java.util.List;

public class DocumentationGameResponse extends ServiceResponse {

    /**
     * Long.MIN_VALUE means no game_id was read.
     */
    public long gameId = Long.MIN_VALUE;

    public List<QuizQuestion> questions;

    public HashMap<String, Integer> wildcards;
}
