/*
 * Holds one player's answers and results as integer lists, linked to an opponent of the same type
 * that is created on first access.
 */
package app.play.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a challenge game: the answers given and their results, with the other side as its
 * opponent.
 */
public class Challenge {
	public List<Integer> answers = new ArrayList<Integer>();
	public List<Integer> results = new ArrayList<Integer>();
	public Challenge opponent;

	public void clearAnswers() {
		answers.clear();
	}

	public void clearResults() {
		results.clear();
	}

	public Challenge getOpponent() {
		if (opponent == null) {
			// The opponent created here has no link back, so calling getOpponent on it creates yet
			// another object.
			opponent = new Challenge();
		}
		return opponent;
	}
}
