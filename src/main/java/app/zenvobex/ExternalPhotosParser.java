/*
 * Decodes a photos response into ExternalPhotosData, building a Photo from each element of the
 * photos array.
 */
package app.zenvobex;

import app.api.base.ResponseParser;
import app.model2.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalPhotosParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        ExternalPhotosData result = new ExternalPhotosData();
        parseResponse(response, result);

        if (json != null) {
            JSONArray photos = json.optJSONArray("photos");
            if (photos != null) {
                ArrayList<Photo> list = new ArrayList<>();

                for (int i = 0; i < photos.length(); i++) {
                    try {
                        // A non-object element throws JSONException from getJSONObject and is
                        // skipped without changing success; an empty array gives an empty list.
                        Photo item = new Photo(photos.getJSONObject(i));
                        list.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                result.photos = list;
            }

            json.optInt("total");
            json.optInt("remaining");
        } else {
            // Only an absent json fails the result; a missing photos array leaves photos null with
            // success untouched.
            result.success = false;
        }

        return result;
    }
}
