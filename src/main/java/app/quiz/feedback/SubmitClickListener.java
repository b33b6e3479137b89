/*
 * Click listener that disables the submit button and the answer field before passing the typed
 * text to checkTextAnswer, so the same answer cannot be sent twice.
 */
package app.quiz.feedback;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final BaseQuizPlayer fragment;

    public SubmitClickListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onClick(View v) {
        fragment.views.getSubmitButton().setEnabled(false);
        fragment.views.getAnswerInput().setEnabled(false);
        fragment.checkTextAnswer(fragment.views.getAnswerInput().getText().toString());
    }
}
