/*
 * Decodes the create-endpoint answer using only the base response fields, since the result adds
 * none.
 */
package app.sns.create;

import app.api.base.ResponseParser;

public class SnsCreateEndpointParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        SnsCreateEndpointResult result = new SnsCreateEndpointResult();
        super.parseResponse(rawResult, result);
        return result;
    }
}
