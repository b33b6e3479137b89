/*
 * Click listener that makes the quiz player's feedback view visible and then calls the views
 * holder's show method.
 */
package app.quiz.feedback;

import android.view.View;

public class ShowClickListener implements View.OnClickListener {
    public final BaseQuizPlayer fragment;

    public ShowClickListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onClick(View v) {
        fragment.views.getFeedbackView().setVisibility(View.VISIBLE);
        fragment.views.showFeedbackView();
    }
}
