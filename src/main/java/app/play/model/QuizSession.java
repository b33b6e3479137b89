/*
 * Holds a quiz's questions, time limit and score map, storing the given list and map references
 * without copying them.
 */
package app.play.model;

import app.model2.Question;

import java.util.List;
import java.util.Map;

public class QuizSession {

	public List<Question> questions;
	public Map<String, Integer> scores;
	public long timeLimit;

	public QuizSession(List<Question> questions, long timeLimit, Map<String, Integer> scores) {
		this.questions = questions;
		this.timeLimit = timeLimit;
		this.scores = scores;
	}
}
