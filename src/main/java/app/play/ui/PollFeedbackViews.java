/*
 * Extends QuizViews with getters for the poll feedback area (texts, icon, container and bar) and
 * for the game card, answer buttons and question counter.
 */
package app.play.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface PollFeedbackViews extends QuizViews {
	TextView getFeedbackText();

	TextView getExplanationText();

	ViewGroup getFeedbackContainer();

	ImageView getFeedbackIcon();

	TextView getFeedbackDetailText();

	/**
	 * Redeclares QuizViews.getHintText with the same TextView type, so one implementation
	 * satisfies both.
	 */
	@Override
	TextView getHintText();

	ProgressBar getFeedbackBar();

	// The views the quiz player uses.
	List<Button> getAnswerButtons();
	View getGameCard();
	ImageView getGameImage();
	TextView getGameName();
	View getHeaderBar();
	TextView getQuestionCounterText();
	ProgressBar getQuestionProgress();
}
