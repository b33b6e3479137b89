/*
 * Dials the number shown in the profile activity's phoneText view; the text is read at tap time,
 * so it follows whatever the view currently shows.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.session.Navigator;

public class ProfileTextActionClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;
	
	
	public ProfileTextActionClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}


	@Override
	public void onClick(View v) {
		Navigator.dialPhone(this.profileActivity, profileActivity.phoneText.getText().toString());
	}
}
