/*
 * Leaves edit mode: hides the keyboard, shows the profile scroll view again, hides the edit
 * container and resets the scroll position to the top. It swaps the views back after
 * ShowFormClickListener.
 */
package app.profile.listeners;

import android.view.View;
import android.widget.ScrollView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

public class ScrollToTopClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;

	public ScrollToTopClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(this.profileActivity);
		
		this.profileActivity.scrollView.setVisibility(View.VISIBLE);
		this.profileActivity.editContainer.setVisibility(View.GONE);
		// Scroll to top
		this.profileActivity.scrollView.fullScroll(ScrollView.FOCUS_UP);
		this.profileActivity.scrollView.smoothScrollBy(0, 0);
		this.profileActivity.scrollView.scrollTo(0, 0);
	}
}
