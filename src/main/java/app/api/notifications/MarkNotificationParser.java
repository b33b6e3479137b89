/*
 * Parses a mark-viewed response with the base parser only. No fields beyond those of
 * ServiceResponse are read.
 */
package app.api.notifications;

import app.api.base.ResponseParser;

public class MarkNotificationParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        MarkNotificationResult markNotificationResult = new MarkNotificationResult();
        super.parseResponse(response, markNotificationResult);
        return markNotificationResult;
    }
}
