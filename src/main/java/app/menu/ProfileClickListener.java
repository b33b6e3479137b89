/*
 * Handles a profile click by logging a "PROFILE"/"ACCESS"/"MENU" analytics event and opening the
 * signed-in user's own profile.
 */
package app.menu;

import android.view.View;

import com.zenmeren.wikiquiz.menu.MenuActivity;

import app.session.Navigator;
import app.session.SessionManager;
import analytics.AnalyticsManager;

public class ProfileClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public ProfileClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().sendEvent("PROFILE", "ACCESS", "MENU");
        // Always opens the current session's user, whatever view was clicked.
        Navigator.openProfile(activity, SessionManager.getInstance().getUserId(), false);
    }
}
