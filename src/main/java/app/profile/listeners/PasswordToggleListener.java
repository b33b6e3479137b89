/*
 * Each click toggles masking of both password fields together, using the activity's loaded flag as
 * the current state. The eye icon and the label text are swapped to match.
 */
package app.profile.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.WelcomeActivity;

import app.core2.DrawableResources;
import app.core2.StringIds;

public class PasswordToggleListener
        implements View.OnClickListener {

    public final WelcomeActivity activity;
    public final TextView textView;

    public PasswordToggleListener(WelcomeActivity instance, TextView textView) {
        activity = instance;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {

        // loaded true means the fields are masked. Clearing the transformation method shows plain
        // text, and loaded is set false so the next click masks both fields again.
        if (activity.loaded) {

            activity.passwordInput.setTransformationMethod(null);
            activity.repeatPasswordInput.setTransformationMethod(null);

            activity.loaded = false;
            AppUtils.saveIcon("LOGIN_EYE_OFF_ICON", activity.eyeIcon, DrawableResources.eye_off);
            textView.setText(AppUtils.getString(StringIds.TR_OCULTAR_CONTRASENYAS));

        } else {

            // Each field gets its own PasswordTransformationMethod to restore masked input.
            activity.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            activity.repeatPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

            activity.loaded = true;
            AppUtils.saveIcon("LOGIN_EYE_ON_ICON", activity.eyeIcon, DrawableResources.eye_on);
            textView.setText(AppUtils.getString(StringIds.TR_MOSTRAR_CONTRASENYAS));
        }
    }
}
