/*
 * Start and stop callbacks for the play screen, inherited by QuizViews.
 */
package app.play.ui;

public interface PlayScreenLifecycle {
	void onStart();

	void onStop();
}
