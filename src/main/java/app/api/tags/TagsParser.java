/*
 * Decodes a tags reply into a list of strings taken from the "tags" array, after parseResponse
 * fills the shared fields.
 */
package app.api.tags;

import app.api.base.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TagsParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        TagsResponse r = new TagsResponse();

        // decode base response
        parseResponse(response, r);

        if(json != null) {
            JSONArray array = json.optJSONArray("tags");

            if (array != null) {
                ArrayList<String> tags = new ArrayList<String>();

                for (int i=0; i < array.length(); i++) {
                    try {
                        // An element that getString rejects raises JSONException, which is logged
                        // and skipped, so the remaining tags still load.
                        String tag = array.getString(i);
                        if (tag != null)
                            tags.add(tag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                r.tags = tags;

            } else {
                // A missing "tags" array marks failure and leaves tags null; a null json leaves
                // success unchanged.
                r.success = false;
            }
        }

        return r;
    }
}
