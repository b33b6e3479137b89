package app.ui.addquestion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.api.questions.AddQuestionCallback;
import app.api.questions.AddQuestionRequest;
import app.core2.StringIds;
import app.model2.QuizQuestion;
import app.session.SessionManager;

import b.y.n0;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

import d.c.a.a.a_2;

/**
 * Checks the form and, if it passes, locks the inputs, shows the progress overlay and sends the
 * new question.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final AddQuestionActivity activity;

    @Override
    public void onClick(final View v) {
        final String qTitle = activity.titleInput.getText().toString();
        final String qA1 = activity.answer1Input.getText().toString();
        final String qA2 = activity.answer2Input.getText().toString();
        final String qA3 = activity.answer3Input.getText().toString();
        final String qA4 = activity.answer4Input.getText().toString();
        // All validation messages collect into one string, separated by spaces, and are shown
        // together.
        final StringBuilder sb = new StringBuilder();
        if (n0.q(qTitle)) {
            a_2.a(StringIds.TR_ERROR_PREGUNTA_VACIA, sb, " ");
        }
        if (n0.q(qA1)) {
            a_2
                    .a(StringIds.TR_ERROR_RESPUESTA_CORRECTA_VACIA, sb,
                            " ");
        }
        // Only the title and the first two answers are required; answers 3 and 4 may be empty.
        if (n0.q(qA2)) {
            a_2.a(StringIds.TR_ERROR_RESPUESTA_INCORRECTA_VACIA,
                    sb, " ");
        }
        if (sb.length() > 0) {
            activity.showError(sb.toString());
        } else {
            // The inputs and send button are locked so the question cannot change while the
            // request is in flight. Nothing here unlocks them.
            activity.sendButton.setClickable(false);
            activity.titleInput.setEnabled(false);
            activity.answer1Input.setEnabled(false);
            activity.answer2Input.setEnabled(false);
            activity.answer3Input.setEnabled(false);
            activity.answer4Input.setEnabled(false);
            final QuizQuestion qq = new QuizQuestion();
            qq.setTitle(qTitle);
            qq.setAnswer1(qA1);
            qq.setAnswer2(qA2);
            qq.setAnswer3(qA3);
            qq.setAnswer4(qA4);
            // A linear spin around the image center, one full turn every 1.5 seconds, repeating
            // until stopped.
            final RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1500L);
            activity.progressImage.startAnimation(anim);
            activity.progressTitle.setText(n0
                    .f(StringIds.TR_ENVIANDO));
            activity.progressContainer.setBackgroundColor(n0.c(
                    activity.categoryColor,
                    230));
            activity.progressContainer.setVisibility(View.VISIBLE);
            activity.sendRequest(new AddQuestionRequest(SessionManager
                    .getInstance().getWorldToken(), activity.categoryId, qq),
                    new AddQuestionCallback(), activity);
        }
    }

    public SubmitClickListener(final AddQuestionActivity activity) {
        this.activity = activity;
    }
}
