/*
 * Typed parser that reads one "url" string into a DocumentUrlResponse; when parseResponse leaves
 * json null, url stays null.
 */
package net.zallario;

import app.api.base.ResponseParser;

import org.json.JSONObject;

public class DocumentUrlParser extends ResponseParser<DocumentUrlResponse> {

    @Override
    public DocumentUrlResponse decode(String jsonString) {
        DocumentUrlResponse response = new DocumentUrlResponse();
        super.parseResponse(jsonString, response);
        if (json != null){
            response.url = json.optString("url");
        }
        return response;
    }
}
