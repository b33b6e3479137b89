/*
 * Carries the QuestionStats built by QuestionInfoParser, or null when it was not built.
 */
package d.f.d.u0.b.o1.questioninfo;

import app.api.base.ServiceResponse;
import d.f.d.v0.review.QuestionStats;

public class QuestionInfoResponse extends ServiceResponse {
    public QuestionStats info;
}
