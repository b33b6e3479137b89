/*
 * Toggles the password field between masked and plain text on each tap, loading the matching eye
 * icon into showPassword. The current state is read from the field itself, so no flag is kept
 * here.
 */
package quiz.platform.app.registry;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zenmeren.wikiquiz.login.RegistryActivity;

import common.util.AppUtils;

import app.core2.DrawableResources;

/**
 * The eye icon of RegistryActivity: shows the typed password, or masks it again, and swaps the icon.
 */
public class ShowPasswordListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public ShowPasswordListener(RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A PasswordTransformationMethod means the text is masked; removing it by setting null
        // shows the plain text.
        if (activity.password.getTransformationMethod() instanceof PasswordTransformationMethod) {
            activity.password.setTransformationMethod(null);
            // The icon is chosen to match the new state: eye_off while the text is visible, eye_on
            // once it is masked again.
            AppUtils.loadIcon("LOGIN_EYE_OFF_ICON", activity.showPassword, DrawableResources.eye_off);
        } else {
            activity.password.setTransformationMethod(new PasswordTransformationMethod());
            AppUtils.loadIcon("LOGIN_EYE_ON_ICON", activity.showPassword, DrawableResources.eye_on);
        }
        // Puts the cursor back at the end after the transformation change; for "abc" the selection
        // becomes 3.
        activity.password.setSelection(activity.password.getText().length());
    }
}
