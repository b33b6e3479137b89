/*
 * Turns the messages answer into a ChatMessagesResult holding one ChatMessage per JSON object in
 * the data's messages array.
 */
package app.chat;

import app.api.base.ResponseParser;
import app.model2.ChatMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagesParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        ChatMessagesResult result = new ChatMessagesResult();
        super.parseResponse(rawResult, result);
        // When the array is absent, the result keeps its initial empty list rather than null.
        JSONArray messagesJson = dataJson.optJSONArray("messages");
        if (messagesJson != null) {
            ArrayList<ChatMessage> messages = new ArrayList<>();
            for (int i = 0; i < messagesJson.length(); i++) {
                // An entry that is not a JSON object throws JSONException, which is logged and
                // skipped so the other messages still load.
                try {
                    JSONObject messageJson = messagesJson.getJSONObject(i);
                    if (messageJson != null) {
                        messages.add(new ChatMessage(messageJson));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.messages = messages;
        }
        return result;
    }
}
