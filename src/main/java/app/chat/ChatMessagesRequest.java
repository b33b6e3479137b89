/*
 * Builds the GET request for a page of chat messages in one room.
 */
package app.chat;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ChatMessagesRequest extends ApiRequest {

    public ChatMessagesRequest(long roomId, long messageId, long count) {
        url = "CHAT_MESSAGES";
        method = "GET";
        // The room id fills the endpoint format, then messageId and count are appended with a
        // slash between them, so messageId 120 and count 20 end the path in 120/20.
        path = String.format(ApiEndpoints.CHAT_MESSAGES_URL_FORMAT, Long.valueOf(roomId)) + messageId + "/" + count;
        cacheable = false;
    }
}
