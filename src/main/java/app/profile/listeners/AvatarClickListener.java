/*
 * Handles a tap on the profile avatar: if the current quiz session's avatar type is 1, it opens
 * the activity's photo picker; otherwise it starts the screen for choosing one of the preset
 * avatar images.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;
import com.zenmeren.wikiquiz.profile.SelectAvatarImageActivity;

import app.model2.QuizSession;

public class AvatarClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;
	
	
	public AvatarClickListener(ProfileActivity profileActivity) {
		super();
		this.profileActivity = profileActivity;
	}


	@Override
	public void onClick(View v) {
		if(QuizSession.getCurrent().getAvatarType() == 1) {
			this.profileActivity.photoPicker.open();
		} else {
			SelectAvatarImageActivity.start(this.profileActivity);
		}
	}
}
