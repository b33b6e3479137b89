/*
 * Decodes a user list reply into UserProfile objects plus a total count, filling each profile from
 * its JSON object.
 */
package app.api.users;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        UserListResponse r = new UserListResponse();

        // decode base response
        parseResponse(response, r);

        // The list is created before any checks, so users is always non-null: it is empty when
        // json is null or "users" is missing.
        ArrayList<UserProfile> users = new ArrayList<>();

        if(json != null) {
            JSONArray items = json.optJSONArray("users");

            // A missing "users" array ends the loop at once; unlike the other parsers, success is
            // not set to false.
            for (int i = 0; items != null && i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);

                    if (item != null) {
                        UserProfile user = new UserProfile();
                        AppUtils.fillFromJson(user, item);

                        users.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // optInt gives 0 when "total" is absent; total is read from the reply, not counted
            // from users.
            r.total = json.optInt("total");
        }

        r.users = users;
        return r;
    }
}
