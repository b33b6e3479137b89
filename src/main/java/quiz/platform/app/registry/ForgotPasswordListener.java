/*
 * On tap, asks Navigator to open the URL stored under KEY_WEB_RETRIEVE_PASSWORD_LINK in
 * QuizPreferences.
 */
package quiz.platform.app.registry;

import android.view.View;

import com.zenmeren.wikiquiz.login.RegistryActivity;

import app.core2.QuizPreferences;
import app.session.Navigator;

/**
 * The "forgot password" link of RegistryActivity: opens the world's reset-password page (stored from
 * GET_THEME's reset_password_url).
 */
public class ForgotPasswordListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public ForgotPasswordListener(RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The link is read at tap time rather than at construction, so a value stored after this
        // listener was created is still used.
        Navigator.openUrl(activity, QuizPreferences.getInstance().getString("KEY_WEB_RETRIEVE_PASSWORD_LINK"));
    }
}
