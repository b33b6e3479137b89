/*
 * Decodes a social activity feed into FeedRecord objects, one for each JSON object in the
 * social_activity array.
 */
package app.api.feed;

import app.api.base.ResponseParser;
import app.model2.FeedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedParser extends ResponseParser {

	@Override
	public Object decode(String responseBody) {
		FeedResponse response = new FeedResponse();
		super.parseResponse(responseBody, response);

		if (this.json != null) {

			json.optInt("pagination_key");

			// A missing social_activity array marks the response failed, while an empty one yields
			// an empty list and keeps success.
			JSONArray items = json.optJSONArray("social_activity");
			if (items != null) {
				List<FeedRecord> activities = new ArrayList<FeedRecord>();
				for (int i = 0; i < items.length(); i++) {
					try {
						JSONObject itemJson = items.getJSONObject(i);
						if (itemJson != null) {
							FeedRecord activity = new FeedRecord(itemJson);
							activities.add(activity);
						}
					}
					catch (JSONException e) {
						// An entry that is not a JSON object is skipped, so the list can be
						// shorter than the array.
						e.printStackTrace();
					}
				}
				response.activities = activities;
			}
			else {
				response.success = false;
			}
		}

		return response;
	}
}
