/*
 * Reads the share_url string into a ShareLinkResponse once parseResponse has filled json.
 */
package net.prinono;

import app.api.base.ResponseParser;

import org.json.JSONObject;

public class ShareLinkParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        ShareLinkResponse response = new ShareLinkResponse();
        super.parseResponse(jsonString, response);
        if(json != null){
            // optString does not throw when share_url is absent, so a reply without it still
            // returns a response.
            response.shareUrl = json.optString("share_url");
        }
        return response;
    }
}
