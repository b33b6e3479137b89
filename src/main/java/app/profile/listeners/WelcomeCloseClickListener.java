/*
 * Closes the welcome activity on tap by calling finish, without setting a result code.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.WelcomeActivity;

public class WelcomeCloseClickListener implements View.OnClickListener {

	public final WelcomeActivity activity;

	public WelcomeCloseClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
