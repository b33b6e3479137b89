/*
 * Opens a chat or list for one profile: the profile bound at construction is wrapped in a new
 * one-element list and passed to Navigator.openChatOrList with null and false as the other
 * arguments.
 */
package app.profile.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.model2.UserProfile;
import app.session.Navigator;

import java.util.ArrayList;

public class ShareListClickListener implements View.OnClickListener {
	public final ProfileActivity profileActivity;
	public final UserProfile profile;
	
	
	public ShareListClickListener(ProfileActivity profileActivity, UserProfile profile) {
		this.profileActivity = profileActivity;
		this.profile = profile;
	}


	@Override
	public void onClick(View v) {
		ArrayList<UserProfile> friends = new ArrayList<UserProfile>();

		friends.add(profile);

		Navigator.openChatOrList(profileActivity, friends, null, false);
	}
}
