/*
 * Turns a completed-users response into CompletedUsersData, making each element of the users array
 * a UserProfile with its id and avatar, then copying total; context and document are optional
 * values the caller can pass in.
 */
package app.documents;

import app.api.base.ResponseParser;
import app.model2.LevelEntry;
import app.model2.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompletedUsersParser extends ResponseParser {

    /** The screen and the document the users were asked for, when the caller gives them. */
    public android.content.Context context;
    public app.model2.Content document;

    public CompletedUsersParser() {
    }

    public CompletedUsersParser(android.content.Context context, app.model2.Content document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public Object decode(String response) {
        CompletedUsersData result = new CompletedUsersData();
        parseResponse(response, result);

        if (json != null) {
            JSONArray users = json.optJSONArray("users");
            if (users != null) {
                // The list is raw-typed, so items declared as LevelEntry can be added and the list
                // still assigned to the ArrayList<UserProfile> field.
                ArrayList entries = new ArrayList<>();
                for (int i = 0; i < users.length(); i++) {
                    try {
                        LevelEntry item = new UserProfile();
                        // A non-object element makes optJSONObject return null and this line
                        // throw, so that element is skipped, the loop goes on, and the whole
                        // result is marked unsuccessful.
                        item.setGroupId(users.optJSONObject(i).optLong("id"));
                        item.setIcon(users.optJSONObject(i).optString("avatar"));
                        entries.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.success = false;
                    }
                }
                result.users = entries;
            }

            // Read even when users is absent; optInt gives 0 for a missing or non-numeric total.
            result.total = json.optInt("total");
        }

        return result;
    }
}
