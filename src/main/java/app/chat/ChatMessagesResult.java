/*
 * Answer object listing the chat messages fetched for one room.
 */
package app.chat;

import app.api.base.ServiceResponse;
import app.model2.ChatMessage;

import java.util.ArrayList;

public class ChatMessagesResult extends ServiceResponse {
    /**
     * Starts empty, so callers see an empty list, not null, when no messages came back.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
}
