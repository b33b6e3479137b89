/*
 * Forwards a tap to ProfileActivity's static openLanguageDialog, passing the activity captured
 * when the listener was built.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

public class ProfileClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;

	public ProfileClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.openLanguageDialog(this.profileActivity);
	}
}
