/*
 * Decodes a reply into a new ServiceResponse that only the shared parseResponse fills, so callers
 * read status fields and get no document data back.
 */
package app.api.requests.documents;

import app.api.base.ResponseParser;
import app.api.base.ServiceResponse;

/**
 * Parses the reply to a document reset; only the base status fields are filled.
 */
public class ResetDocumentParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ServiceResponse result = new ServiceResponse();
        super.parseResponse(response, result);
        return result;
    }
}
