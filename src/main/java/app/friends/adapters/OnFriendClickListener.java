/*
 * Callback that FriendListAdapter calls with the tapped row's profile.
 */
package app.friends.adapters;

import app.model2.UserProfile;

public interface OnFriendClickListener {
	void onFriendSelected(UserProfile profile);
}
