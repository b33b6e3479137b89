/*
 * Keeps the title's remaining-character counter in step with its input, and after every edit asks
 * the activity to re-check whether the send button should be enabled.
 */
package app.ui.addquestion;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

public class TitleCounterWatcher implements TextWatcher {
    public final AddQuestionActivity activity;

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // The count uses the maximum title length, not the answer limit: e.g. 150 − 40 shows
        // "110"; overlong text shows a negative number.
        activity.titleSize.setText(String.valueOf(activity.settings
                .getMaxTitleLength().intValue() - s.length()));
        activity.updateSendButtonState();
    }

    public TitleCounterWatcher(final AddQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }
}
