/*
 * Decodes question statistics and marks the response failed unless the reply holds a question
 * object.
 */
package app.api.questions;

import app.api.base.ResponseParser;
import app.model2.QuizQuestion;

import common.util.AppUtils;

import org.json.JSONObject;

public class QuestionsParser extends ResponseParser {

	@Override
	public Object decode(String string) {
		QuestionsResponse questionsResponse = new QuestionsResponse();
		super.parseResponse(string, questionsResponse);

		if (this.json != null) {
			// Integer.MIN_VALUE stands for a missing or non-numeric count, so it can be told apart
			// from a real zero.
			questionsResponse.totalQuestionPoints = this.json.optInt("total_question_points", Integer.MIN_VALUE);
			questionsResponse.totalQuestionsAdded = this.json.optInt("total_questions_added", Integer.MIN_VALUE);
			questionsResponse.totalQuestionReviews = this.json.optInt("total_question_reviews", Integer.MIN_VALUE);

			JSONObject questionJson = this.json.optJSONObject("question");
			if (questionJson != null) {
				// The question is parsed but not kept on the response
				AppUtils.fillFromJson(new QuizQuestion(), questionJson);
				return questionsResponse;
			}
		}

		// Reached when json is null or lacks a question, even though the counts above may already
		// be filled.
		questionsResponse.success = false;
		return questionsResponse;
	}
}
