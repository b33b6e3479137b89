/*
 * Holds a decoded game's id, its questions, and integer values keyed by string; gameId stays
 * Long.MIN_VALUE until a game object is parsed.
 */
package d.f.d.u0.b.game;

import app.api.base.ServiceResponse;
import app.model2.QuizQuestion;

import java.util.HashMap;
import java.util.List;

public class GameResponse extends ServiceResponse {
    public long gameId = Long.MIN_VALUE;
    public List<QuizQuestion> questions;
    public HashMap<String, Integer> wildcards;
}
