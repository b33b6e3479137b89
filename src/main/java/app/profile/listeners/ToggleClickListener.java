/*
 * Flips the follow state of the shown profile user by sending a ToggleFriendRequest that carries
 * the negated isFollowing value and the user id; the activity's loadData sends it with a new
 * ToggleFriendCallback.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.api.follow.ToggleFriendCallback;
import app.api.follow.ToggleFriendRequest;

public class ToggleClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;


	public ToggleClickListener(ProfileActivity profileActivity) {
		super();
		this.profileActivity = profileActivity;
	}


	@Override
	public void onClick(View v) {
		profileActivity.loadData(new ToggleFriendRequest(!profileActivity.profileUser.isFollowing(), profileActivity.profileUser.getUserId()), new ToggleFriendCallback(), profileActivity);
	}
}
