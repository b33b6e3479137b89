/*
 * Opens the avatar selection activity's image picker on tap; the picker field is read when the tap
 * happens, not when the listener is built.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.SelectAvatarImageActivity;

public class AvatarSelectClickListener implements View.OnClickListener {
	public final SelectAvatarImageActivity activity;

	public AvatarSelectClickListener(SelectAvatarImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.imagePicker.open();
	}
}
