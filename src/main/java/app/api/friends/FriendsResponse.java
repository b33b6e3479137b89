/*
 * Holds users decoded by SuggestionsCallback or UsersParser; SuggestionsCallback leaves
 * friendsById null, while UsersParser fills it keyed by each user's id.
 */
package app.api.friends;

import android.util.ArrayMap;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

import java.util.List;

public class FriendsResponse extends ServiceResponse {
	public List<UserProfile> friends;
	public ArrayMap<Long, UserProfile> friendsById;

	public List<UserProfile> getFriends() {
		return friends;
	}

	public void setFriends(List<UserProfile> friends) {
		this.friends = friends;
	}
}
