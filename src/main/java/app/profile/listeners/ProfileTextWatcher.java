/*
 * Enables or disables the profile save button as the username field changes; only afterTextChanged
 * acts, and the other two callbacks stay empty.
 */
package app.profile.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.text.StringUtils;

public class ProfileTextWatcher implements TextWatcher {
	public final ProfileActivity profileActivity;

	public ProfileTextWatcher(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Nothing to do here, keeping TextWatcher pattern
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do here, keeping TextWatcher pattern
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed-length test treats input such as three spaces as no username, just like an
		// empty field; the button is made unclickable and dimmed to half opacity rather than
		// hidden.
		if (StringUtils.isEmpty(profileActivity.usernameEdit) || profileActivity.usernameEdit.getText().toString().trim().length() == 0) {
			profileActivity.saveEditButton.setClickable(false);
			profileActivity.saveEditButton.setAlpha(0.5f);
		} else {
			profileActivity.saveEditButton.setClickable(true);
			profileActivity.saveEditButton.setAlpha(1f);
		}
	}
}
