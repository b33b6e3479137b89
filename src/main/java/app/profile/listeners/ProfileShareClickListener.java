/*
 * Starts an email to the profile bound at construction, passing its address to Navigator.sendEmail
 * with the profile activity as context and null as the last argument.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.model2.UserProfile;
import app.session.Navigator;

public class ProfileShareClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;
	public final UserProfile profile;
	
	public ProfileShareClickListener(ProfileActivity profileActivity, UserProfile profile) {
		this.profileActivity = profileActivity;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		Navigator.sendEmail(this.profileActivity, this.profile.getEmail(), null);
	}
}
