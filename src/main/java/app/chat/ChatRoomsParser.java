/*
 * Decodes the chat-room list, keeping the rooms worth showing, collecting user ids from private
 * rooms and summing unread counts into two badges. After the base parse, each entry of the data's
 * rooms array becomes a ChatChannel. The kept list is written both to the result and to the shared
 * static ChatChannel.allChats. The overall unread count then depends on whether the current
 * QuizSession is shuffled.
 */
package app.chat;

import app.api.base.ResponseParser;
import app.model2.ChatChannel;
import app.model2.QuizSession;
import app.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomsParser extends ResponseParser {

    @Override
    public Object decode(String rawResult) {
        ChatRoomsResult result = new ChatRoomsResult();
        super.parseResponse(rawResult, result);
        JSONArray roomsJson = dataJson.optJSONArray("rooms");
        ArrayList<ChatChannel> rooms = new ArrayList<>();
        ArrayList<Long> userIds = new ArrayList<>();
        // Slot 0 feeds agentBadgeCount and slot 1 feeds userBadgeCount; every kept room adds to
        // exactly one of them.
        int[] unreadCount = new int[2];
        unreadCount[0] = 0;
        unreadCount[1] = 0;

        // With no rooms array, the result keeps its empty lists and zero counts, and
        // ChatChannel.allChats is left as it was.
        if (roomsJson != null) {
            for (int i = 0; i < roomsJson.length(); i++) {
                // A JSONException skips only the failing room; the loop goes on with the rest.
                try {
                    JSONObject roomJson = roomsJson.getJSONObject(i);
                    if (roomJson != null) {
                        ChatChannel room = new ChatChannel(roomJson);
                        // A room with no users is dropped unless its type is 3 or 4.
                        if (room.getUsers().size() != 0 || room.getType().equals(3) || room.getType().equals(4)) {
                            rooms.add(room);
                            if (room.isPrivate()) {
                                userIds.add(room.getUsers().get(0).getId());
                            }
                            // Moderators count broadcasts from other users separately
                            if (SessionManager.getInstance().getUser().isModerator() && room.isBroadcast() && room.getUsers().size() != 0
                                    && !room.getUsers().get(0).getUserId().equals(SessionManager.getInstance().getUser().getId())) {
                                unreadCount[0] += room.getUnreadCount();
                            }
                            else {
                                unreadCount[1] += room.getUnreadCount();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            result.agentBadgeCount = unreadCount[0];
            result.userBadgeCount = unreadCount[1];
            // Example: agent 2 and user 5 give 7 when the session is shuffled, otherwise 5.
            result.unreadCount = QuizSession.getCurrent().isShuffled() ? result.agentBadgeCount + result.userBadgeCount : result.userBadgeCount;
            result.rooms = rooms;
            result.excludedUserIds = userIds;
            // Replaces the shared room list with this fetch's rooms, so other readers of allChats
            // see the latest list.
            ChatChannel.allChats = rooms;
        }
        return result;
    }
}
