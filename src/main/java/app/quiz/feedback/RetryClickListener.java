/*
 * Click listener that hides the quiz player's feedback view, both by setting it GONE and through
 * the views holder's hide call.
 */
package app.quiz.feedback;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final BaseQuizPlayer fragment;

    public RetryClickListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onClick(View v) {
        fragment.views.getFeedbackView().setVisibility(View.GONE);
        fragment.views.hideFeedbackView();
    }
}
