/*
 * Builds a feed record from a JSON object, copying each scalar field into the inherited values map
 * under its schema column, while the removal flag and the mentions map stay as plain fields. The
 * no-argument constructor leaves every column unset.
 */
package app.model2;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.AppUtils;

public class FeedRecord extends ScheduledEntity {
    /**
     * Copied from comment_removed; it is false when the key is missing, and it is not stored in
     * values.
     */
    public boolean commentRemoved;
    /**
     * Maps each mentioned id to its label; it is null after the no-argument constructor.
     */
    public HashMap<Long, String> mentions;

     public FeedRecord(JSONObject json){
         if(json == null) {
             AppUtils.throwNullArgument(FeedRecord.class);
             // If the helper returns, throw null raises a NullPointerException, so no field is
             // ever read from a null object.
             throw null;
         }
         // The JSON date is in seconds and Date takes milliseconds: 90 becomes 90000 ms, and a
         // missing date gives 0, the epoch.
         Date date = new Date(json.optLong("date") * 1000);
         values.put(schema.dateColumn, date);
         String activityType = json.optString("activity_type");
         values.put(schema.activityTypeColumn, activityType);
         // Absent numbers become 0 and absent strings become empty, so every column gets a
         // non-null value.
         Long userId = json.optLong("user_id");
         values.put(schema.userIdColumn, userId);
         String userAvatar = json.optString("user_avatar");
         values.put(schema.userAvatarColumn, userAvatar);
         String userName = json.optString("user_name");
         values.put(schema.userNameColumn, userName);
         Long worldId = json.optLong("world_id");
         values.put(schema.worldIdColumn, worldId);
         Long userWorldId = json.optLong("user_world_id");
         values.put(schema.userWorldIdColumn, userWorldId);
         String worldName = json.optString("world_name");
         values.put(schema.worldNameColumn, worldName);
         Long documentId = json.optLong("document_id");
         values.put(schema.documentIdColumn, documentId);
         Long commentId = json.optLong("comment_id");
         values.put(schema.commentIdColumn, commentId);
         String commentText = json.optString("comment_text");
         values.put(schema.commentTextColumn, commentText);
         commentRemoved = json.optBoolean("comment_removed");
         HashMap<Long, String> mentions = new HashMap<>();
         JSONArray mentionsJSON = json.optJSONArray("mentions");
         if (mentionsJSON != null) {
             for (int i = 0; i < mentionsJSON.length(); i++) {
                 // A repeated id keeps the label of its last entry.
                 mentions.put(mentionsJSON.optJSONObject(i).optLong("id"), mentionsJSON.optJSONObject(i).optString("label"));
             }
         }
         this.mentions = mentions;
     }

    public FeedRecord() {
    }

    /** The comment's text (comment_text). */
    public String getText() {
        return getLabel();
    }
}
