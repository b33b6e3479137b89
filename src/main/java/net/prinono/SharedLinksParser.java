/*
 * Decodes a page of share links. Each element of the "result" array becomes a ShareLink; that
 * array is read from the inherited dataJson field rather than from json. When "result" is missing
 * or is not an array, links stays null.
 */
package net.prinono;

import app.api.base.ResponseParser;
import app.model2.ShareLink;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedLinksParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        SharedLinksResponse response = new SharedLinksResponse();
        super.parseResponse(jsonString, response);

        JSONArray shareLinksJson = dataJson.optJSONArray("result");
        if (shareLinksJson != null) {
            ArrayList<ShareLink> shareLinks = new ArrayList<ShareLink>();
            // Elements that are not JSON objects make getJSONObject throw, and they are logged and
            // skipped so that one bad entry does not drop the rest; three elements with a number
            // in second place yield a list of two.
            for (int i = 0; i < shareLinksJson.length(); i++) {
                try {
                    JSONObject shareLinkJson = shareLinksJson.getJSONObject(i);
                    if (shareLinkJson != null) {
                        ShareLink shareLink = new ShareLink(shareLinkJson);
                        shareLinks.add( shareLink );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            response.links = shareLinks;
        }
        return response;
    }
}
