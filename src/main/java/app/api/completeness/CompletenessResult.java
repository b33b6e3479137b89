/*
 * Counters read by CompletenessParser, each 0 when its field is absent. categories is null when
 * there is no categories array.
 */
package app.api.completeness;

import app.api.base.ServiceResponse;
import app.topic.Topic;

import java.util.List;

public class CompletenessResult extends ServiceResponse {
    public List<Topic> categories;
    public int correctAnswers;
    public int incorrectAnswers;
    public int progress;
    public int totalAnswers;
    public int totalQuestions;
}
