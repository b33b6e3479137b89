/*
 * Decodes the remove-endpoint answer using only the base response fields.
 */
package app.sns.remove;

import app.api.base.ResponseParser;

public class SnsRemoveEndpointParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        SnsRemoveEndpointResult result = new SnsRemoveEndpointResult();
        super.parseResponse(rawResult, result);
        return result;
    }
}
