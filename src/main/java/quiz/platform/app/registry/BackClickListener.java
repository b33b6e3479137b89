/*
 * On tap, clears the stored world token, resets the application's world, opens the world form, and
 * finally finishes RegistryActivity so that back does not return to it.
 */
package quiz.platform.app.registry;

import android.view.View;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.login.RegistryActivity;

import app.session.Navigator;
import app.session.SessionManager;

/**
 * The back view of RegistryActivity: forgets the chosen world and returns to the world form.
 */
public class BackClickListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public BackClickListener(RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both the stored token and the application's world are cleared before the form opens.
        SessionManager.getInstance().clearWorldToken();
        WikiQuizApplication.getInstance().resetWorld();
        Navigator.openWorldForm(activity);
        activity.finish();
    }
}
