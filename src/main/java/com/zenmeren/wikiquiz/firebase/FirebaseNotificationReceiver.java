/*
 * Receives Firebase data messages and turns their string map into a NotificationData with
 * parseData. A message goes to the NotificationDispatcher only when its world id matches the one
 * stored in QuizPreferences. A LEVEL_UP type first resets the application preferences, and every
 * message that passes the world check clears the response cache before it is dispatched. Any
 * exception while handling a message is printed and the message is dropped. parseData is static
 * and works on any key/value map, not only on a RemoteMessage.
 */
package com.zenmeren.wikiquiz.firebase;

import com.google.firebase.messaging.RemoteMessage;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.util.AppLog;
import app.core2.QuizPreferences;
import app.notifications.NotificationData;
import app.notifications.NotificationDispatcher;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseNotificationReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null) {
            return;
        }

        try {
            // Messages without a data payload are ignored, because every field this receiver uses
            // comes from the data map.
            if (remoteMessage.getData() == null || remoteMessage.getData().size() == 0) {
                return;
            }

            // Only the keys are logged: the payload may carry an access token
            AppLog.logDebug("FirebaseNotificationReceiver - onMessageReceived - remoteMessage: " + remoteMessage.getData().keySet());

            // The map is non-null here, so parseData returns an object rather than null.
            NotificationData notificationData = parseData(remoteMessage.getData());

            // Notifications for a different world are dropped silently. If the payload has no "wI"
            // key, the comparison uses the default worldId of a new NotificationData.
            if (QuizPreferences.getInstance().getWorldId() != notificationData.worldId) {
                return;
            }

            // The preferences are reset before the cache is cleared and the notification is
            // dispatched, so both of those steps run after the reset.
            if (notificationData.type.equals("LEVEL_UP")) {
                WikiQuizApplication.getInstance().resetPreferences();
            }
            QuizPreferences.getInstance().clearResponseCache();
            NotificationDispatcher.instance.send(getApplicationContext(), notificationData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only for a null map. Otherwise it fills a new NotificationData key by key. The
     * "t", "type" and "alert" values are copied as-is, so they are null when the key is absent.
     * Every other field is set only when its key is present and otherwise keeps its default.
     * Numeric fields are parsed, so a non-numeric value throws out of this method. For example,
     * {"id":"42","wI":"3","type":"LEVEL_UP"} yields notificationId 42, worldId 3, type "LEVEL_UP"
     * and a null title and message.
     */
    public static NotificationData parseData(Map<String, String> data) {
        if (data == null) {
            return null;
        }

        NotificationData notificationData = new NotificationData();

        if (data.containsKey("id")) {
            notificationData.notificationId = Long.parseLong(data.get("id"));
        }
        if (data.containsKey("wI")) {
            notificationData.worldId = Integer.parseInt(data.get("wI"));
        }
        notificationData.title = data.get("t");
        notificationData.type = data.get("type");
        notificationData.message = data.get("alert");

        if (data.containsKey("gI")) {
            notificationData.gameId = Long.parseLong(data.get("gI"));
        }
        if (data.containsKey("lI")) {
            notificationData.levelId = Long.parseLong(data.get("lI"));
        }
        if (data.containsKey("aI")) {
            notificationData.achievementId = Long.parseLong(data.get("aI"));
        }
        if (data.containsKey("qI")) {
            notificationData.questionId = Long.parseLong(data.get("qI"));
        }
        if (data.containsKey("comment")) {
            notificationData.comment = data.get("comment");
        }
        if (data.containsKey("cI")) {
            notificationData.commentId = Long.parseLong(data.get("cI"));
        }
        if (data.containsKey("reason")) {
            notificationData.reason = data.get("reason");
        }
        if (data.containsKey("old_comment")) {
            notificationData.oldComment = data.get("old_comment");
        }
        if (data.containsKey("document_name")) {
            notificationData.documentName = data.get("document_name");
        }
        if (data.containsKey("icon")) {
            notificationData.icon = data.get("icon");
        }
        if (data.containsKey("rI")) {
            notificationData.rowId = Long.parseLong(data.get("rI"));
        }
        if (data.containsKey("user_label")) {
            String userLabelKey = data.get("user_label");
        }
        if (data.containsKey("user_world_id")) {
            notificationData.userWorldId = Long.parseLong(data.get("user_world_id"));
        }
        if (data.containsKey("room_name")) {
            String roomName = data.get("room_name");
        }
        if (data.containsKey("payload")) {
            String dataPayload = data.get("payload");
        }
        if (data.containsKey("internal_link")) {
            try {
                // The three fields are read in order with getString, which throws when a key is
                // missing. If "sub_type" is absent, resource is already set but subType and
                // shortcutTabId keep their defaults. Malformed JSON is caught in the same way.
                JSONObject internalLink = new JSONObject(data.get("internal_link"));
                notificationData.resource = internalLink.getString("resource");
                notificationData.subType = internalLink.getString("sub_type");
                notificationData.shortcutTabId = internalLink.getString("shortcut_tab_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.containsKey("access_token")) {
            String accessToken = data.get("access_token");
        }
        if (data.containsKey("document_id")) {
            // Long.valueOf rejects non-numeric text just as parseLong does above.
            notificationData.documentId = Long.valueOf(data.get("document_id"));
        }
        if (data.containsKey("ocurred_on")) {
            Date occurredOn = new Date(data.get("ocurred_on"));
        }

        if (data.containsKey("image")) {
            notificationData.imageUrl = data.get("image");
        }


        return notificationData;
    }
}
