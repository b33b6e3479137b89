/*
 * Holds the six user stats counters; after parsing, a value of Integer.MIN_VALUE means that key
 * was absent.
 */
package d.f.d.u0.b.o1.stats;

import app.api.base.ServiceResponse;

public class UserStatsResponse extends ServiceResponse {
    public int totalQuestionPoints;
    public int totalQuestionsAdded;
    public int totalQuestionReviews;
    public int userPoints;
    public int correctQuestions;
    public int incorrectQuestions;
}
