/*
 * Holds the fields of one push notification, with Long.MIN_VALUE, Integer.MIN_VALUE or an empty
 * string as the default for fields a message may leave unset. NotificationIntentBuilder copies the
 * fields that match the type into intent extras. SystemNotificationPresenter reads title, message,
 * type, notificationId and imageUrl, and calls shouldShowImage, to build the notification that is
 * shown.
 */
package app.notifications;

import java.util.Date;
import java.util.HashMap;

public class NotificationData {
    /**
     * MIN_VALUE marks the id fields as unset, so a real id of 0 can still be told apart from a
     * missing one.
     */
    public long notificationId = Long.MIN_VALUE;
    public String title = "";
    public String message = "";
    public String type = "";
    public long gameId = Long.MIN_VALUE;
    public long levelId = Long.MIN_VALUE;
    public long achievementId = Long.MIN_VALUE;
    public long questionId = Long.MIN_VALUE;
    public long documentId = Long.MIN_VALUE;
    public int worldId = Integer.MIN_VALUE;
    public String reason = "";
    public String comment= "";
    public long commentId= Long.MIN_VALUE;
    public String oldComment;
    public String icon = "";
    /**
     * Unlike the other ids this defaults to 0, and the intent builder always copies it, set or
     * not.
     */
    public long userWorldId;

    //CHAT message
    public long rowId = Long.MIN_VALUE;

    //Deep Link
    public String subType;
    public String resource;
    public String shortcutTabId;

    public String link;
    public String imageUrl;
    public Date date;
    public boolean read;
    public HashMap<Long,String> labelsById;
    public String documentName;

    public Date getDate(){
        return this.date;
    }

    public String getLink() {
        return link;
    }


    /**
     * Returns true only for the exact type strings listed, so the default empty type or any other
     * type gets no downloaded large icon. The comparison is case sensitive: "generic" would return
     * false.
     */
    public boolean shouldShowImage(){
        return type.equals("GENERIC")||
                type.equals("GENERIC_BROADCAST")||
                type.equals("IMAGE")||
                type.equals("NEW_CHALLENGE")||
                type.equals("CHALLENGE_FINISHED")||
                type.equals("CHAT_NEW_MESSAGE")||
                type.equals("PUBLICATION_LIKED")||
                type.equals("PUBLICATION_COMMENT_NEW")||
                type.equals("PUBLICATION_COMPLETED")||
                type.equals("PUBLICATION_VIEWED")||
                type.equals("PUBLICATION_FAVOURITE")||
                type.equals("COMMENT_MENTION")||
                type.equals("COMMENT_LIKED")||
                type.equals("FOLLOWER_NEW")||
                type.equals("FOLLOWING_PUBLICATION_NEW")||
                type.equals("FOLLOWING_PUBLICATION_LIKED")||
                type.equals("FOLLOWING_COMMENT_LIKED")||
                type.equals("FOLLOWING_PUBLICATION_COMMENT_NEW")||
                type.equals("FOLLOWING_PUBLICATION_FAVOURITE")||
                type.equals("INTERNAL_LINK");


    }
}
