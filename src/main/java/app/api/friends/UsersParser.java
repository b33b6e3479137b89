/*
 * Decodes a users array into UserProfile objects, kept both as an ordered list and as a map from
 * user id to profile.
 */
package app.api.friends;

import android.util.ArrayMap;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersParser extends ResponseParser {

	@Override
	public Object decode(String response) {
		FriendsResponse parsedResponse = new FriendsResponse();
		super.parseResponse(response, parsedResponse);
		if (this.json != null) {
			JSONArray friendsArray = this.json.optJSONArray("users");
			if (friendsArray != null) {
				List<UserProfile> users = new ArrayList<UserProfile>();
				ArrayMap<Long, UserProfile> usersMap = new ArrayMap<Long, UserProfile>();
				for (int i = 0; i < friendsArray.length(); i++) {
					try {
						JSONObject userJson = friendsArray.getJSONObject(i);
						if (userJson != null) {
							UserProfile user = new UserProfile();
							AppUtils.fillFromJson(user, userJson);
							users.add(user);
							// Users sharing an id each keep their list entry, but the map keeps
							// only the last one put.
							usersMap.put(user.getId(), user);
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				parsedResponse.setFriends(users);
				parsedResponse.friendsById = usersMap;
			}
			else {
				parsedResponse.success = false;
			}
		}
		return parsedResponse;
	}
}
