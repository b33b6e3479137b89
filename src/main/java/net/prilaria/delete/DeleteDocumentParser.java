/*
 * Decodes a delete-document reply using only what the inherited parseResponse fills; no document
 * data is read.
 */
package net.prilaria.delete;

import app.api.base.ResponseParser;

public class DeleteDocumentParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        DeleteDocumentResponse response = new DeleteDocumentResponse();
        super.parseResponse(jsonString, response);
        return response;
    }
}
