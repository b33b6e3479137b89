/*
 * Plain holder whose setters receive server totals under one set of names and store them in fields
 * with different names. Each setter only assigns.
 */
package app.api.statistics;

import app.api.base.ServiceResponse;

/**
 * The user's question statistics: own questions by state, the reviews made and the points won.
 */
public class StatisticsResponse extends ServiceResponse {
	public int ratedQuestionCount;
	public int acceptedCount;
	public int pendingCount;
	public int refusedCount;
	public int suggestionPoints;
	public int ratedPoints;
	public double averageRating;
	public int toRateCount;

	/**
	 * The number of reviews made is stored in ratedQuestionCount.
	 */
	public void setTotalQuestionReviews(int count) {
		ratedQuestionCount = count;
	}

	/**
	 * The median received is stored unchanged in averageRating.
	 */
	public void setTotalQuestionAddedMedian(double median) {
		averageRating = median;
	}

	public void setTotalQuestionAccepted(int count) {
		acceptedCount = count;
	}

	public void setTotalQuestionRejected(int count) {
		refusedCount = count;
	}

	public void setTotalQuestionPending(int count) {
		pendingCount = count;
	}

	public void setTotalQuestionCreatedPoints(int points) {
		suggestionPoints = points;
	}

	public void setTotalQuestionReviewPoints(int points) {
		ratedPoints = points;
	}

	/**
	 * Stored in toRateCount, which is separate from pendingCount; setTotalQuestionPending sets
	 * pendingCount.
	 */
	public void setTotalPendingQuestions(int count) {
		toRateCount = count;
	}
}
