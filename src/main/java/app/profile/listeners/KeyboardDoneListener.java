/*
 * Hides the soft keyboard for the activity when the editor reports a Next or Done action, and
 * consumes only those two actions.
 */
package app.profile.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.WelcomeActivity;

public class KeyboardDoneListener
        implements TextView.OnEditorActionListener {

    public final WelcomeActivity activity;

    public KeyboardDoneListener(WelcomeActivity instance) {
        activity = instance;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            AppUtils.hideKeyboard(activity);
            // Returning true marks the action as handled; any other action id returns false, so
            // the default editor behaviour still runs.
            return true;
        }
        return false;
    }
}
