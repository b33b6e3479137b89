/*
 * Checks the profile edit form and sends the changes: a blank username stops silently, and a badly
 * formed or required-but-missing email shows a long toast and stops; otherwise the session user is
 * filled from the form fields and passed, with the encoded avatar, to the activity's updateUser.
 */
package app.profile.listeners;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.text.StringUtils;

import app.core2.StringIds;
import app.model2.UserProfile;
import app.session.SessionManager;

public class SaveProfileClickListener implements View.OnClickListener {

	public final ProfileActivity profileActivity;

	public SaveProfileClickListener(ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		// A username of only whitespace counts as blank here, the same test ProfileTextWatcher
		// uses to dim the save button.
		if (StringUtils.isEmpty(profileActivity.usernameEdit) || profileActivity.usernameEdit.getText().toString().trim().length() == 0) {

			return;
		}

		AppUtils.hideKeyboard(this.profileActivity);
		//Volvemos con el scroll arriba
		profileActivity.scrollView.fullScroll(ScrollView.FOCUS_UP);
		profileActivity.scrollView.smoothScrollBy(0, 0);
		profileActivity.scrollView.scrollTo(0, 0);

		// The session user is changed only after the email passes validation.
		UserProfile userProfile = SessionManager.getInstance().getUser();
		String email = profileActivity.emailEdit.getText().toString();

		//comprobación email
		int error = 0;
		// Format is checked only for a non-empty email; an empty email fails only when the profile
		// requires one. So an empty email with isEmailRequired false passes and is saved as empty.
		if(!AppUtils.isNullOrEmpty(email) && !AppUtils.isValidEmail(email)){
			error = StringIds.TR_DEBE_INTRODUCIR_UN_EMAIL_CORRECTO;
		}else if(userProfile.isEmailRequired() && AppUtils.isNullOrEmpty(email)){
			error = StringIds.TR_DEBE_INTRODUCIR_SU_EMAIL;
		}

		if(error != 0){
			Toast.makeText(profileActivity, AppUtils.getTranslation(error),Toast.LENGTH_LONG).show();
			return;
		}

		userProfile.setUsername(profileActivity.usernameEdit.getText().toString());
		userProfile.setName(profileActivity.nameEdit.getText().toString());
		userProfile.setLastName(profileActivity.lastNameEdit.getText().toString());
		Boolean emailNotifications = profileActivity.emailNotificationsCheckBox.isChecked();
		// The notification choice goes straight into the profile's column map under the schema's
		// key, not through a setter.
		userProfile.columnValues.put(userProfile.schema.emailNotificationsKey, emailNotifications);
		userProfile.setEmail(email);
		userProfile.setPhone(profileActivity.phoneEdit.getText().toString());

		profileActivity.showProgress();
		profileActivity.updateUser(userProfile,AppUtils.encodeImage(profileActivity.avatarPath),profileActivity.avatarUrl, false);
	}
}
