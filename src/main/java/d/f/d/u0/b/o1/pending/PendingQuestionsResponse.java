/*
 * Holds the question list decoded by PendingQuestionsParser; it stays null until a questions array
 * is parsed.
 */
package d.f.d.u0.b.o1.pending;

import app.api.base.ServiceResponse;
import app.model2.QuizQuestion;

import java.util.List;

public class PendingQuestionsResponse extends ServiceResponse {
    public List<QuizQuestion> questions;
}
