/*
 * Decodes a delete-link reply, reading nothing beyond what the inherited parseResponse fills.
 */
package net.prinono;

import app.api.base.ResponseParser;

public class DeleteLinkParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        DeleteLinkResponse response = new DeleteLinkResponse();
        super.parseResponse(jsonString, response);
        return response;
    }
}
