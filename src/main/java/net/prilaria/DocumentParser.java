/*
 * Decodes a single-document reply: once parseResponse fills json, the whole object is handed to
 * DocumentSource, and a missing json marks the response unsuccessful.
 */
package net.prilaria;

import app.api.base.ResponseParser;
import app.model2.DocumentSource;

import org.json.JSONObject;

public class DocumentParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        DocumentResponse response = new DocumentResponse();
        super.parseResponse(jsonString, response);

        if (json != null) {
            response.document = new DocumentSource(json);

        } else {
            response.success = false;
        }

        return response;

    }

}
