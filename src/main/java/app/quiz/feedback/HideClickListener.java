/*
 * Click listener that hides the quiz player's feedback view, first by setting it GONE and then
 * through the views holder's hide call.
 */
package app.quiz.feedback;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final BaseQuizPlayer fragment;

    public HideClickListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onClick(View v) {
        fragment.views.getFeedbackView().setVisibility(View.GONE);
        fragment.views.hideFeedbackView();
    }
}
