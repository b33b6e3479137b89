package app.play.ui;

/**
 * Told of a new state value of the quiz player (media state, orientation or image fit mode).
 */
public interface QuizProgressListener {
	void updateProgress(int position);
}
