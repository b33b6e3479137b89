/*
 * Mutable record of one match between a creator and an opponent, holding their points, the
 * per-question point lists and the current game and test. Every numeric field except creatorId
 * starts at MIN_VALUE rather than 0, so an unset value stays distinct from a real zero. Both
 * getters return the fields themselves, so a caller that changes the returned list changes the
 * Game.
 */
package app.play.model;

import app.model2.ColoredItem;
import app.model2.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Game {
	public long timestamp = Long.MIN_VALUE;
	public long remainingMs = Long.MIN_VALUE;
	public int status = Integer.MIN_VALUE;
	public int points = Integer.MIN_VALUE;
	public int opponentPoints = Integer.MIN_VALUE;
	public int creatorPoints = Integer.MIN_VALUE;
	public int betLevel = Integer.MIN_VALUE;
	public UserProfile creator = null;
	public UserProfile opponent = null;
	public ColoredItem currentGame = null;
	public List<Integer> creatorQuestionPoints = new ArrayList<Integer>();
	public long creatorId;
	public List<Integer> opponentQuestionPoints = new ArrayList<Integer>();
	public int hits = Integer.MIN_VALUE;
	public int ranking = Integer.MIN_VALUE;
	public int currentGameIndex = Integer.MIN_VALUE;
	public UserProfile currentTest = null;
	public Challenge challenge = new Challenge();

	public int getCreatorPoints() {
		return creatorPoints;
	}

	public List<Integer> getCreatorQuestionPoints() {
		return creatorQuestionPoints;
	}
}
