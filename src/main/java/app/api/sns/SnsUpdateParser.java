/*
 * Decodes an SNS update response with the base parser only, returning a result that has no extra
 * fields.
 */
package app.api.sns;

import app.api.base.ResponseParser;

public class SnsUpdateParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        SnsUpdateResult snsUpdateResult = new SnsUpdateResult();
        super.parseResponse(response, snsUpdateResult);
        return snsUpdateResult;
    }
}
