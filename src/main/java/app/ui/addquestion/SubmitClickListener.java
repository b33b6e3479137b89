/*
 * Handles the send tap: it checks the required fields and reports any that are empty, or else
 * locks the form, shows a spinning progress overlay tinted with the category colour, and passes a
 * new-question request to the activity.
 */
package app.ui.addquestion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.api.questions.QuestionsParser;
import app.api.questions.NewQuestionRequest;
import app.core2.StringIds;
import app.model2.QuizQuestion;
import app.session.SessionManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

import app.text.StringUtils;

public class SubmitClickListener implements View.OnClickListener {
    public final AddQuestionActivity activity;

    @Override
    public void onClick(final View v) {
        final String qTitle = activity.titleInput.getText().toString();
        final String qA1 = activity.answer1Input.getText().toString();
        final String qA2 = activity.answer2Input.getText().toString();
        final String qA3 = activity.answer3Input.getText().toString();
        final String qA4 = activity.answer4Input.getText().toString();
        // Collects one translated message per empty required field; the title and the first two
        // answers are required, while answers three and four may be blank.
        final StringBuilder sb = new StringBuilder();
        if (AppUtils.isNullOrEmpty(qTitle)) {
            StringUtils.appendTranslation(StringIds.TR_ERROR_PREGUNTA_VACIA, sb, " ");
        }
        if (AppUtils.isNullOrEmpty(qA1)) {
            StringUtils
                    .appendTranslation(StringIds.TR_ERROR_RESPUESTA_CORRECTA_VACIA, sb,
                            " ");
        }
        if (AppUtils.isNullOrEmpty(qA2)) {
            StringUtils.appendTranslation(StringIds.TR_ERROR_RESPUESTA_INCORRECTA_VACIA,
                    sb, " ");
        }
        // Any message means a required field is empty, so nothing is sent and the joined text goes
        // to showError.
        if (sb.length() > 0) {
            activity.showError(sb.toString());
        } else {
            // Locking the button and all five inputs stops a second tap or further edits while the
            // request is being sent.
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
            // The image turns a full circle about its own centre at a linear rate, one turn every
            // 1500 ms, repeating without end.
            final RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1500L);
            activity.progressImage.startAnimation(anim);
            activity.progressTitle.setText(AppUtils
                    .getTranslation(StringIds.TR_ENVIANDO));
            // The overlay uses the category colour with alpha 230.
            activity.progressContainer.setBackgroundColor(AppUtils.withAlpha(
                    activity.categoryColor,
                    230));
            activity.progressContainer.setVisibility(View.VISIBLE);
            // The request carries the session's world token, the category id and the built
            // question; QuestionsParser reads the reply and the activity receives the result.
            activity.sendRequest(new NewQuestionRequest(SessionManager
                    .getInstance().getWorldToken(), activity.categoryId, qq),
                    new QuestionsParser(), activity);
        }
    }

    public SubmitClickListener(final AddQuestionActivity activity) {
        this.activity = activity;
    }
}
