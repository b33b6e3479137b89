package app.model2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.SessionManager;
import common.util.AppUtils;
import lombok.SneakyThrows;

/**
 * Defines a chat channel
 */
public class ChatChannel extends ChatEntity {

    public static ArrayList<ChatChannel> allChats;

    public boolean hidden;

    public Integer getType() {
        // A missing type defaults to 1, which isPrivate treats as a private chat.
        Integer type = (Integer) columnValues.get(table5.type);
        if( type==null )
            return 1;
        return type;
    }


    public ChatChannel() {
    }

    // PRIVATE
    public ChatChannel(UserProfile other) {
        this();
        addUser(other);
    }

    /**
     * Builds a chat from its JSONObject
     */
    @SneakyThrows
    public ChatChannel(JSONObject object) {
        // Null input reports an assertion and then throws NullPointerException through throw null.
        if (object == null) {
            AppUtils.assertionFailed(ChatChannel.class);
            throw null;
        }

        setChatId(object.optLong("id"));

        // optInt gives 0 when the key is absent, so getType returns 0, not the default 1.
        Integer type = object.optInt("type");
        columnValues.put(table5.type, type);

        Long myPointer = object.optLong("user_pointer");
        columnValues.put(table5.userPointer, myPointer);

        Long otherUserPointer = object.optLong("other_user_pointer");
        columnValues.put(table5.otherUserPointer, otherUserPointer);

        this.setLimit(object.optInt("total_unread_messages"));

        // Writing stays enabled unless the JSON says false.
        Boolean writeEnabled = object.optBoolean("write_enabled", true);
        columnValues.put(table5.writeEnabled, writeEnabled);

        // Types 2 and 3 read icon, title, color and the users list; every other type reads a
        // single user.
        if( getType().equals(2) || getType().equals(3) ) {
            String icon = object.optString("icon");
            columnValues.put(table5.icon, icon);

            String title = object.optString("title");
            columnValues.put(table5.title, title);

            String color = object.optString("color");
            columnValues.put(table5.color, color);

            JSONArray usersArray = object.optJSONArray("users");
            if (usersArray != null) {
                for (int i = 0; i < usersArray.length(); i++) {
                    UserProfile user = new UserProfile(usersArray.getJSONObject(i));
                    addUser(user);
                }
            }
        }
        else {
            JSONObject userObj = object.optJSONObject("user");
            // Skips the current session user, so a private chat lists only the other party.
            if( userObj!=null && userObj.optLong("user_world_id") != SessionManager.getInstance().getUserId()) {
                UserProfile user = new UserProfile(userObj);
                addUser(user);
            }
        }

        JSONObject lastMessageObj = object.optJSONObject("last_message");
        if (lastMessageObj != null) {
            ChatMessage message = new ChatMessage(lastMessageObj);
            addMessage(message);
        }
    }

    /** Column handles of the chat room table under the names the chat screens read. */
    public class Fields {
        public app.db.Column userPointer = table5.userPointer;
        public app.db.Column roomIcon = table5.icon;
    }

    public Fields fields = new Fields();

    public Long getRoomId() {
        return getChatId();
    }

    public Long getOtherUserPointer() {
        return (Long) columnValues.get(table5.otherUserPointer);
    }

    public Integer getTotalUnreadMessages() {
        return (Integer) columnValues.get(table5.totalUnreadMessages);
    }

    public String getColor() {
        return (String) columnValues.get(table5.color);
    }

    public boolean canWrite() {
        // Writing stays enabled unless the room says otherwise.
        Boolean writeEnabled = (Boolean) columnValues.get(table5.writeEnabled);
        return writeEnabled == null || writeEnabled;
    }

    public ArrayList<ChatMessage> getLastMessages() {
        return getMessages();
    }

    public boolean isPrivate() {
        return getType().equals(1);
    }

    public boolean isBroadcast() {
        return getType().equals(4);
    }

    /**
     * Throws NullPointerException if a profile has no user id.
     */
    public boolean hasUser(Long userId) {
        for(UserProfile profile : getUsers()) {
            if( profile.getId().equals(userId) ) {
                return true;
            }
        }
        return false;
    }

    /** Only a private chat with its other user listed opens the friend actions by swiping. */
    public boolean isSwipeable() {
        return isPrivate() && !getUsers().isEmpty();
    }

    // The chat list's names for the room's id, type, unread count and read pointer.

    public void setRoomId(Long roomId) {
        setChatId(roomId);
    }

    public Integer getRoomType() {
        return getType();
    }

    public Integer getUnreadCount() {
        return getLimit();
    }

    public void setUnreadCount(Integer count) {
        setLimit(count);
    }

    /** The other user's read pointer: own messages up to it are read. */
    public Long getLastReadId() {
        return (Long) columnValues.get(table5.otherUserPointer);
    }

    public String getName() {
        return (String) columnValues.get(table5.title);
    }

    /** Whether users may write in the room (write_enabled, true unless the server says false). */
    public boolean isActive() {
        Boolean active = getActive();
        return active == null || active;
    }

    /** Whether a user (by world id) takes part in the room. */
    public boolean containsUser(Long userWorldId) {
        for (UserProfile profile : getUsers()) {
            if (userWorldId != null && userWorldId.equals(profile.getUserWorldId())) {
                return true;
            }
        }
        return false;
    }

    /** In a document's chat list, type 3 rooms are offered only where users may write. */
    public boolean isShownInDocument() {
        return isActive();
    }
}
