package app.play.ui;

/**
 * Receives the position of the item the user selected.
 */
public interface QuizProgressListener {
	void onSelect(int position);
}
