/*
 * Welcome-screen version of the avatar tap: avatar type 1 in the current quiz session opens the
 * activity's photo editor helper, and any other type starts the avatar image selection screen.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.SelectAvatarImageActivity;
import com.zenmeren.wikiquiz.profile.WelcomeActivity;

import app.model2.QuizSession;

public class WelcomeAvatarClickListener implements View.OnClickListener {

	public final WelcomeActivity activity;

	public WelcomeAvatarClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(QuizSession.getCurrent().getAvatarType() == 1) {
			activity.photoEditorHelper.open();
		} else {
			SelectAvatarImageActivity.start(activity);
		}
	}
}
