/*
 * Question statistics counts, each Integer.MIN_VALUE when the parsed JSON lacked it.
 */
package app.api.questions;

import app.api.base.ServiceResponse;

public class QuestionsResponse extends ServiceResponse {

	public int totalQuestionPoints;
	public int totalQuestionsAdded;
	public int totalQuestionReviews;
}
