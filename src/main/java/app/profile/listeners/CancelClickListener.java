/*
 * Closes the profile activity on tap, setting result code 8150 first, since a result only reaches
 * the caller if it is set before finish.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

public class CancelClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;

	public CancelClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		this.profileActivity.setResult(8150);
		this.profileActivity.finish();
	}
}
