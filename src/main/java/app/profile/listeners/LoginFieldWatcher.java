/*
 * Re-checks the welcome screen's nickname and password fields after every text change, then sets
 * the save button's enabled state and opacity from the result. The flag canSave starts from the
 * nickname check, and each later rule can only turn it false, so the button is enabled only when
 * every rule passes. The error and check-mark views are shown or hidden alongside these checks.
 */
package app.profile.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.WelcomeActivity;

import app.text.StringUtils;

public class LoginFieldWatcher
        implements TextWatcher {

    public final WelcomeActivity activity;

    public LoginFieldWatcher(WelcomeActivity instance) {
        activity = instance;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null nickname field counts as satisfied, so screens without one can still enable
        // saving.
        boolean canSave = activity.nicknameInput != null ? !StringUtils.isBlank(activity.nicknameInput) : true;

        // With a blank password, neither the error nor the check mark is shown, and saving is not
        // blocked at this step.
        if (StringUtils.isBlank(activity.passwordInput)) {

            activity.passwordCheck1.setVisibility(View.GONE);
            activity.passwordError.setVisibility(View.GONE);

        } else if (!AppUtils.isValidPassword(activity.passwordInput.getText().toString())) {

            activity.passwordError.setVisibility(View.VISIBLE);
            activity.passwordCheck1.setVisibility(View.GONE);
            canSave = false;

        } else {

            activity.passwordError.setVisibility(View.GONE);
            activity.passwordCheck1.setVisibility(View.VISIBLE);
        }

        // A nonblank repeat field that differs from the password shows the mismatch error. Equal
        // but invalid passwords reach the last branch, where saving is already blocked by the
        // invalid-password step.
        if (!StringUtils.isBlank(activity.repeatPasswordInput) && !activity.passwordInput.getText().toString().equals(activity.repeatPasswordInput.getText().toString())) {

            activity.passwordMismatchError.setVisibility(View.VISIBLE);
            activity.passwordCheck2.setVisibility(View.GONE);
            canSave = false;

        } else if (!StringUtils.isBlank(activity.repeatPasswordInput) && AppUtils.isValidPassword(activity.passwordInput.getText().toString())) {

            activity.passwordMismatchError.setVisibility(View.GONE);
            activity.passwordCheck2.setVisibility(View.VISIBLE);

        } else {

            // A password typed but not yet repeated blocks saving, as in ChangePasswordDialog.
            if (!StringUtils.isBlank(activity.passwordInput)) {
                canSave = false;
            }
            activity.passwordMismatchError.setVisibility(View.GONE);
            activity.passwordCheck2.setVisibility(View.GONE);
        }

        // When the password must be changed, a password that fails hasRequiredChars blocks saving.
        if (activity.mustChangePassword && (!AppUtils.hasRequiredChars(activity.passwordInput.getText().toString()) || !AppUtils.hasRequiredChars(activity.repeatPasswordInput.getText().toString()))) {
            canSave = false;
        }

        // Disabled means half opacity. For example, a valid password with a blank repeat field
        // leaves canSave false and the button at alpha 0.5.
        if (canSave) {

            activity.saveButton.setEnabled(true);
            activity.saveButton.setAlpha(1f);

        } else {

            activity.saveButton.setEnabled(false);
            activity.saveButton.setAlpha(.5f);
        }
    }
}
