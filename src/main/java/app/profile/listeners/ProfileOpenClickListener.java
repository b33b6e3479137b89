/*
 * On tap, stores the profile bound at construction as the shared GameState instance's currentTest,
 * replacing any earlier value, and then opens the play-category selection from the profile
 * activity.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.model2.UserProfile;
import app.session.Navigator;
import app.dialog.GameState;

public class ProfileOpenClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;
	public final UserProfile profile;
	
	
	public ProfileOpenClickListener(ProfileActivity profileActivity,
			UserProfile profile) {
		super();
		this.profileActivity = profileActivity;
		this.profile = profile;
	}


	@Override
	public void onClick(View v) {
		GameState.instance.currentTest = profile;
		Navigator.openSelectPlayCategory(profileActivity);
	}
}
