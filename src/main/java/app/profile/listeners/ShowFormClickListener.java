/*
 * Switches the profile screen into edit mode by showing the edit container and hiding the scroll
 * view; ScrollToTopClickListener switches it back.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

public class ShowFormClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;

	public ShowFormClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		this.profileActivity.editContainer.setVisibility(View.VISIBLE);
		this.profileActivity.scrollView.setVisibility(View.GONE);
	}
}
