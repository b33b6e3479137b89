/*
 * Sets the title container to half opacity while the title input is unfocused and empty, so an
 * active or filled field stays fully visible.
 */
package app.ui.addquestion;

import android.view.View;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

import app.text.StringUtils;

public class TitleFocusFade implements View.OnFocusChangeListener {
    public final AddQuestionActivity activity;

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Typed text keeps full opacity after focus leaves.
        activity.titleContainer.setAlpha((hasFocus || StringUtils
                .textLength(activity.titleInput) > 0) ? 1f : 0.5f);
    }

    public TitleFocusFade(final AddQuestionActivity activity) {
        this.activity = activity;
    }
}
