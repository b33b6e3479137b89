/*
 * Abstract chat-message record bound to the AppContextHolder.instance table, which it keeps cast
 * as a ChatMessageTable in table4. Setters put values into columnValues under that table's columns
 * and getters cast them back, so a value given to setRoomId is what getRoomId returns. Related
 * records are reached through getRelated on the table's chatroomParent relation. The creator
 * rebuilds ChatMessage objects from a parcel through readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;
import java.util.Date;

public abstract class ChatMessageBase extends DbRecord {
    public ChatMessageTable table4;

    public ChatMessageBase() {
        super(AppContextHolder.instance);
        table4 = (ChatMessageTable)table;
    }

    public void setType(Integer typeValue) {
        columnValues.put(table4.type, typeValue);
    }

    public void setPayload(String payloadValue) {
        columnValues.put(table4.payload, payloadValue);
    }

    public void setRoomId(Long roomIdValue) {
        columnValues.put(table4.roomId, roomIdValue);
    }

    public void setUserId(Long userIdValue) {
        columnValues.put(table4.userId, userIdValue);
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator() {
        public ChatMessage createFromParcel(Parcel in) {
            ChatMessage res = new ChatMessage();
            res.readFromParcel(in);
            return res;
        }

        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Prefers the entity id inside the id column's RecordId. With no id stored, it falls back to
     * the chat id of the ChatChannel related through chatroomParent, which is matched on room_id.
     * It returns null when neither is present.
     */
    public Long getResolvedId() {
        RecordId val = (RecordId)columnValues.get(table4.id);
        if (val == null) {
            ChatChannel lnk = (ChatChannel)getRelated(table4.chatroomParent);
            if (lnk != null)
                return lnk.getChatId();
        } else
            return val.getEntityId();
        return null;
    }

    public String getPayload() {
        return (String)columnValues.get(table4.payload);
    }

    public Long getRoomId() {
        return (Long)columnValues.get(table4.roomId);
    }

    public Date getSendDate() {
        return (Date)columnValues.get(table4.sendDate);
    }

    public Integer getType() {
        return (Integer)columnValues.get(table4.type);
    }

    public Long getUserId() {
        return (Long)columnValues.get(table4.userId);
    }

}
