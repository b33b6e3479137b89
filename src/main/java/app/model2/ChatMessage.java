/*
 * Builds a chat message from server JSON and answers display questions about it: who sent it,
 * which date to show, which bubble drawable to use and which participant is the sender. The JSON
 * constructor stores values in the inherited columnValues map under table4 columns. Ownership
 * checks compare the stored user id with SessionManager's current user id, so they need a
 * logged-in session.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.DrawableResources;
import app.db.RecordId;
import app.session.SessionManager;

public class ChatMessage extends ChatMessageBase {

    public boolean visible = true;
    public DocumentSource room;
    /**
     * Ids from user_worlds_ids without the sender's own; stays null when the JSON has no such
     * array.
     */
    public ArrayList<Long>  worldIds;
    /** The message table under the name the chat screen puts its dates by. */
    public ChatMessageTable table = (ChatMessageTable) super.table;

    public ChatMessage() {

    }

    public boolean isSentByMe() {
        return getUserId().equals(SessionManager.getInstance().getUserId());
    }

    public Date getDisplayDate()
    {
        // Own messages show their send date; others show the receive date, which is null when the
        // JSON had a zero or missing receive_date.
        if (SessionManager.getInstance().getUserId() == getUserId().longValue())
            return getSendDate();
        else
            return (Date)columnValues.get(table4.receiveDate);
    }

    public ChatMessage(JSONObject data) {

        // optLong gives 0 for a missing id, so such a message still gets a RecordId of 0.
        Long id = data.optLong("id");
        columnValues.put(table4.id, id == null ? null : new RecordId(id, HomeScreen.instance));
        relatedValues.put(table4.chatroomParent,null);
        setType(data.optInt("type"));
        setRoomId(data.optLong("room_id"));
        // Server times are in seconds: send_date 90 becomes 90000 ms, and a missing value gives
        // the epoch.
        columnValues.put(table4.sendDate, new Date(data.optLong("send_date") * 1000));
        if (data.optLong("receive_date") != 0)
            columnValues.put(table4.receiveDate, new Date(data.optLong("receive_date") * 1000));

        setPayload(data.optString("payload"));
        setUserId(data.optLong("user_world_id"));
        if (data.optJSONArray("user_worlds_ids") != null)
        {
            JSONArray array = data.optJSONArray("user_worlds_ids");
            worldIds = new ArrayList<>();
            for(int i=0;i<array.length();i++)
            {
                // Example: sender 5 and array [5, 7, 9] give worldIds [7, 9]; repeated ids of
                // other worlds are kept.
                if (array.optLong(i) != getUserId())
                {
                    worldIds.add(array.optLong(i));
                }
            }
        }
    }

    public boolean isSentByCurrentUser() {
        return getUserId().equals(SessionManager.getInstance().getUserId());
    }

    /**
     * Types 1 and 3, or any last reply, use the plain bubble set; type 2 uses the document set;
     * any other type gives -1, which callers must check. isLastReply wins over type 2.
     */
    public int getBackgroundRes(boolean isFirstMessageByWorld,boolean isLastMessageByWorld, boolean isLastReply) {
        if ((getType().equals(1) || getType().equals(3)) || isLastReply) {
            if (isSentByCurrentUser()) {
                if (!isFirstMessageByWorld) {
                    return DrawableResources.bg_chat_first_message_user;
                } else {
                    return DrawableResources.bg_chat_middle_message_user;
                }
            } else {
                if (!isLastMessageByWorld) {
                    return DrawableResources.bg_chat_last_message_friend;
                } else {
                    return DrawableResources.bg_chat_middle_message_friend;
                }
            }
        }else if (getType().equals(2)){
            if (isSentByCurrentUser()) {
                if (!isFirstMessageByWorld) {
                    return DrawableResources.bg_chat_first_message_user_document;
                } else {
                    return DrawableResources.bg_chat_middle_message_user_document;
                }
            } else{
                return DrawableResources.bg_chat_message_friend_document;
            }
        }else {
            return -1;
        }
    }

    public UserProfile findSender(ArrayList<UserProfile> participants){
        // The current user resolves to the session's user without searching; others are matched by
        // id in participants, and null means no match or an empty or null list.
        if (SessionManager.getInstance().getUserId() == getUserId().longValue())
        {
            return SessionManager.getInstance().getUser();
        }
        if (participants != null && participants.size() > 0)
        {
            for(UserProfile participant : participants){
                if (getUserId().equals(participant.getId())){
                    return participant;
                }
            }
        }
        return null;
    }
    public long getTimeMillis() {
        return getSendDate().getTime();
    }
}
