/*
 * Keeps the third answer's remaining-character counter in step with its input, and after every
 * edit asks the activity to re-check whether the send button should be enabled.
 */
package app.ui.addquestion;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

public class Answer3CounterWatcher implements TextWatcher {
    public final AddQuestionActivity activity;

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // The count is the settings' maximum answer length minus the current length, e.g. 100 − 0
        // shows "100" for an empty field; overlong text goes negative.
        activity.answer3Size.setText(String.valueOf(activity.settings
                .getMaxAnswerLength().intValue() - s.length()));
        activity.updateSendButtonState();
    }

    public Answer3CounterWatcher(final AddQuestionActivity activity) {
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
