package app.play.model;

import app.model2.ColoredItem;
import app.model2.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Game {
	/**
	 * Numeric fields start at MIN_VALUE rather than zero, so a real zero can be told apart from
	 * never assigned.
	 */
	public long startMillis = Long.MIN_VALUE;
	public long endMillis = Long.MIN_VALUE;
	public int correctCount = Integer.MIN_VALUE;
	public int totalCount = Integer.MIN_VALUE;
	public int maxScore = Integer.MIN_VALUE;
	public int attemptIndex = Integer.MIN_VALUE;
	public int hintCount = Integer.MIN_VALUE;
	public UserProfile firstResponse = null;
	public UserProfile lastResponse = null;
	public ColoredItem scoreTracker = null;
	public List<Integer> optionIds = new ArrayList<Integer>();
	public long elapsedMillis;
	public List<Integer> answerIds = new ArrayList<Integer>();

	public int getAttemptIndex() {
		return attemptIndex;
	}

	/**
	 * Returns the live list, so changes made through it affect this Game.
	 */
	public List<Integer> getOptionIds() {
		return optionIds;
	}
}
