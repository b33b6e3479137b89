/*
 * Sets the first answer's container to half opacity while its input is unfocused and empty, so an
 * active or filled field stays fully visible.
 */
package app.ui.addquestion;

import android.view.View;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

import app.text.StringUtils;

public class Answer1FocusFade implements View.OnFocusChangeListener {
    public final AddQuestionActivity activity;

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Typed text keeps full opacity after focus leaves.
        activity.answer1Container.setAlpha((hasFocus || StringUtils
                .textLength(activity.answer1Input) > 0) ? 1f : 0.5f);
    }

    public Answer1FocusFade(final AddQuestionActivity activity) {
        this.activity = activity;
    }
}
