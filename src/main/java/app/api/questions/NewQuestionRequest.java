/*
 * Builds an uncached POST that submits a quiz question for a category, with the question's fields
 * nested as a JSON object in the body.
 */
package app.api.questions;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.QuizQuestion;

import common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewQuestionRequest extends ApiRequest {

	public NewQuestionRequest(String worldToken, long subCategoryId, QuizQuestion question) {
		this.url = "SEND_QUESTION";
		this.method = "POST";
		this.path = ApiEndpoints.SEND_QUESTION_PATH;
		this.cacheable = false;

		this.addBody("world_token", worldToken);
		this.addBody("category_id", subCategoryId);
		// A null question sends only the world token and category id.
		if (question != null) {
			JSONObject questionJson = new JSONObject();
			try {
				questionJson.put("title", question.getTitle());
				questionJson.put("correct_answer", question.getCorrectAnswer());
				questionJson.put("answer2", question.getSecondAnswer());
				// The third and fourth answers are optional and left out when empty, while title,
				// correct answer and second answer are put as given.
				if (!AppUtils.isEmpty(question.getThirdAnswer())) {
					questionJson.put("answer3", question.getThirdAnswer());	
				}
				if (!AppUtils.isEmpty(question.getFourthAnswer())) {
					questionJson.put("answer4", question.getFourthAnswer());
				}

				questionJson.put("buffer", "abc");
				this.addBody("question", questionJson);
				}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
