/*
 * Decodes mention suggestions: each element of the friends array wraps the user in a friend
 * object, whose fields are copied into a new UserProfile.
 */
package app.api.friends;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the friends list from the provided JSON response
 */
public class SuggestionsCallback extends ResponseParser {

	@Override
	public Object decode(String response) {
		FriendsResponse parsedResponse = new FriendsResponse();
		super.parseResponse(response, parsedResponse);
		if (this.json != null) {
			JSONArray friendsJson = json.optJSONArray("friends");
			if (friendsJson != null) {
				List<UserProfile> friends = new ArrayList<UserProfile>();
				for (int i = 0; i < friendsJson.length(); i++) {
					try {
						JSONObject userEntry = friendsJson.getJSONObject(i);
						// getJSONObject throws when the element or its friend key is not an
						// object, so that entry is skipped and the rest still parse.
						JSONObject userJson = userEntry.getJSONObject("friend");
						if (userJson != null) {
							UserProfile friend = new UserProfile();
							AppUtils.fillFromJson(friend, userJson);
							friends.add(friend);
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				parsedResponse.setFriends(friends);
			}
			else {
				parsedResponse.success = false;
			}
		}
		return parsedResponse;
	}
}
