/*
 * Holds one chat's column values and its related messages and users in the maps inherited from
 * DbRecord, and reads every column through table5, the record's table cast to ChatRoomTable.
 * getMessages and getUsers load their list from another table on first use when a chat id is set,
 * and cache it in relatedValues. addMessage, addUser and setMessages write into that same cache.
 * While transactional is true, those three methods also pass the list to putValue under
 * "chat_messages" or "chat_users".
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;
import app.db.Relation;

public abstract class ChatEntity extends DbRecord{

	/**
	 * Assigned in the constructor after super() has set table; the field initializer of info runs
	 * between the two, so info holds the same table object.
	 */
	public ChatRoomTable table5;
	/** The chat list's names for the values and the table (the icon is read as media by info.url). */
	public java.util.HashMap<app.db.Column, Object> media = columnValues;
	public ChatRoomTable info = (ChatRoomTable) table;

    public ChatEntity() {
        super(HomeScreen.current);
        table5 = (ChatRoomTable) table;
    }

    /**
     * When no list is cached yet, a new empty one is registered without first querying stored
     * messages, so for a saved chat the cache then holds only the messages added here until it is
     * replaced.
     */
    public void addMessage(ChatMessage m){
    	ArrayList<ChatMessage> messages = (ArrayList<ChatMessage>) getRelatedList(table5.chatMessagesRelation);
        Relation relation;
    	if(messages == null){
    		messages = new ArrayList<ChatMessage>();
    		relation = table5.chatMessagesRelation;
    		relatedValues.put(relation, messages);
    	}

        messages.add(m);
        if(transactional)
            putValue("chat_messages", messages);
    }

    public ArrayList<ChatMessage> getMessages(){
    	ArrayList<ChatMessage> res = (ArrayList<ChatMessage>) getRelatedList(table5.chatMessagesRelation);
    	if(res == null){
    		if(getChatId() != null){
                Relation relation;
    			// The flag is saved, cleared for the query and the cache store, and then restored,
    			// so the caller sees it unchanged on a normal return.
    			boolean saved = transactional;
    			transactional = false;
    			ChatMessageTable chatMessagesTable = AppContextHolder.instance;
    			res = chatMessagesTable.findBy(chatMessagesTable.roomId, getChatId());
    			relation = table5.chatMessagesRelation;
    			relatedValues.put(relation, res);
    			transactional = saved;
    		} else {
    			// Without an id there is nothing to query; this empty list is not cached, so each
    			// call returns a new one and adding to it does not reach the record.
    			res = new ArrayList<ChatMessage>();
    		}
    	}
    	return res;
    }

    public ArrayList<UserProfile> getUsers(){
    	ArrayList<UserProfile> res = (ArrayList<UserProfile>) getRelatedList(table5.chatUsersRelation);
    	if(res == null){
    		if(getChatId() != null){
                Relation relation;
    			boolean saved = transactional;
    			transactional = false;
    			UserTable usersTable = RankingManager.instance;
    			// Selects the users whose idColumn equals this chat's id, and the result is cached
    			// under chatUsersRelation just below.
    			res = usersTable.queryByColumn(usersTable.idColumn, getChatId());
    			relation = table5.chatUsersRelation;
    			relatedValues.put(relation, res);
    			transactional = saved;
    		} else {
    			res = new ArrayList<UserProfile>();
    		}
    	}
    	return res;
    }

    public void addUser(UserProfile user){
    	ArrayList<UserProfile> users = (ArrayList<UserProfile>) getRelatedList(table5.chatUsersRelation);
        Relation relation;
    	if(users == null){
    		users = new ArrayList<UserProfile>();
    		relation = table5.chatUsersRelation;
    		relatedValues.put(relation, users);
    	}

        users.add(user);
        if(transactional)
            putValue("chat_users", users);
    }
    
    public void setMessages(ArrayList<ChatMessage> messages) {
    	Relation relation;
        if(transactional){
        	putValue("chat_messages", messages);
        }
        relation = table5.chatMessagesRelation;
        relatedValues.put(relation, messages);
    }
    
    public void setLimit(Integer limit) {
        columnValues.put(table5.totalUnreadMessages, limit);
    }

    public void setChatId(Long chatId) {
        // Null clears the id; any other value is wrapped in a RecordId bound to table5, which
        // getChatId unwraps again through getEntityId.
        columnValues.put(table5.id, chatId == null? null : new RecordId(chatId, table5));
    }

    public String getTitle() {
        return (String) columnValues.get(table5.title);
    }

    public Long getChatId() {
        RecordId id = (RecordId) columnValues.get(table5.id);
        if(id == null){
            return null;
        }
        return id.getEntityId();
    }

    public Long getTimestamp() {
        return (Long) columnValues.get(table5.otherUserPointer);
    }

    public String getText() {
        return (String) columnValues.get(table5.title);
    }

    public Integer getLimit() {
        return (Integer) columnValues.get(table5.totalUnreadMessages);
    }

    public Boolean getActive() {
        return (Boolean) columnValues.get(table5.writeEnabled);
    }

    /**
     * Rebuilds ChatChannel instances from a Parcel by filling a new one through readFromParcel.
     */
    public static final Parcelable.Creator<ChatChannel> CREATOR = new Parcelable.Creator() {
        public ChatChannel createFromParcel(Parcel in) {
            ChatChannel collection = new ChatChannel();
            collection.readFromParcel(in);
            return collection;
        }

        public ChatChannel[] newArray(int size) {
            return new ChatChannel[size];
        }
    };
	
}
