/*
 * On click, passes the session's current user, the resolved avatar path and the avatar URL to the
 * activity's saveProfile.
 */
package app.profile.listeners;

import android.view.View;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.WelcomeActivity;

import app.model2.UserProfile;
import app.session.SessionManager;

public class SubmitClickListener
        implements View.OnClickListener {

    public final WelcomeActivity activity;

    public SubmitClickListener(WelcomeActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(View v) {
        UserProfile user = SessionManager.getInstance().getUser();
        // avatarPath goes through AppUtils.resolvePath before saving, while avatarUrl is passed
        // unchanged.
        activity.saveProfile(user, AppUtils.resolvePath(activity.avatarPath), activity.avatarUrl);
    }
}
