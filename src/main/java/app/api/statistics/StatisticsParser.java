package app.api.statistics;

import app.api.base.ResponseParser;

/**
 * Parses the user's question statistics; any missing field reads as 0.
 */
public class StatisticsParser extends ResponseParser {
	@Override
	public Object decode(String responseBody) {
		StatisticsResponse response = new StatisticsResponse();
		super.parseResponse(responseBody, response);

		if (json != null) {
			int totalQuestionPoints = json.optInt("total_question_points", 0);
			// Read but never set on the response, so it always stays at its default.
			int totalQuestionAdded = json.optInt("total_questions_added", 0);
			int totalQuestionReviews = json.optInt("total_question_reviews", 0);
			int totalQuestionAccepted = json.optInt("total_questions_accepted", 0);
			int totalQuestionPending = json.optInt("total_questions_pending", 0);
			int totalQuestionRejected = json.optInt("total_questions_rejected", 0);
			int totalQuestionCreatedPoints = json.optInt("total_questions_created_points", 0);
			int totalQuestionReviewPoints = json.optInt("total_questions_review_points", 0);
			// The median is the only fractional statistic, hence optDouble.
			double totalQuestionAddedMedian = json.optDouble("total_questions_added_median", 0);
			int totalPendingQuestions = json.optInt("total_pending_questions", 0);

			response.setTotalQuestionReviews(totalQuestionReviews);
			response.setTotalQuestionAddedMedian(totalQuestionAddedMedian);
			response.setTotalQuestionAccepted(totalQuestionAccepted);
			response.setTotalQuestionRejected(totalQuestionRejected);
			response.setTotalQuestionPending(totalQuestionPending);
			response.setTotalQuestionCreatedPoints(totalQuestionCreatedPoints);
			response.setTotalQuestionReviewPoints(totalQuestionReviewPoints);
			response.setTotalPendingQuestions(totalPendingQuestions);
		}
		else {
			response.success = false;
		}

		return response;
	}
}
