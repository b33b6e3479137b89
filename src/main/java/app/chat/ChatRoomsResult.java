/*
 * Answer object with the kept chat rooms, the private-room user ids and the unread totals.
 */
package app.chat;

import app.api.base.ServiceResponse;
import app.model2.ChatChannel;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomsResult extends ServiceResponse {
    public ArrayList<ChatChannel> rooms = new ArrayList<>();
    /**
     * Holds the id of the first member of each private room.
     */
    public List<Long> excludedUserIds = new ArrayList<>();
    /**
     * Holds the sum of both badges when the session is shuffled, otherwise only userBadgeCount.
     */
    public int unreadCount;
    public int agentBadgeCount;
    public int userBadgeCount;
}
