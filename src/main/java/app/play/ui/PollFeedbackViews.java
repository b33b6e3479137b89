package app.play.ui;

import android.view.ViewGroup;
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
	 * Redeclared with the same type as in QuizViews; one implementation satisfies both.
	 */
	@Override
	TextView getHintText();

	ProgressBar getFeedbackBar();
}
