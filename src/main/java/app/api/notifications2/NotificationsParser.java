/*
 * decode first lets parseResponse fill the base status fields and leave the parsed body in json.
 * It then reads each object of the "notifications" array into a NotificationData, skipping entries
 * that are not objects, and reads "unread" into the response's unread total.
 */
package app.api.notifications2;

import app.api.base.ResponseParser;
import app.notifications.NotificationData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a notifications page into NotificationData entries plus the unread total; the list is
 * never null. Dates come in seconds.
 */
public class NotificationsParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        NotificationsResponse r = new NotificationsResponse();
        parseResponse(response, r);

        ArrayList<NotificationData> notifications = new ArrayList<>();
        // json is null when the base parse could not read the body; the list is then empty and
        // unreadCount is not set.
        if (json != null) {
            JSONArray items = json.optJSONArray("notifications");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                NotificationData data = new NotificationData();
                // Long.MIN_VALUE marks an id the server left out, which keeps it apart from any
                // real id, 0 included. The document, game and room ids below use the same rule.
                data.notificationId = item.optLong("id", Long.MIN_VALUE);
                data.type = item.optString("type", "");
                data.title = item.optString("title", "");
                data.message = item.optString("text", "");
                // When the key is missing, the link falls back to the message text read just
                // above.
                data.link = item.optString("link", data.message);
                // Unlike the other strings, image and document name stay null when missing.
                data.imageUrl = item.optString("image", null);
                data.icon = item.optString("icon", "");
                data.documentId = item.optLong("document_id", Long.MIN_VALUE);
                data.documentName = item.optString("document_name", null);
                data.gameId = item.optLong("game_id", Long.MIN_VALUE);
                data.rowId = item.optLong("room_id", Long.MIN_VALUE);
                // For the sender, 0 stands for missing, not Long.MIN_VALUE.
                data.userWorldId = item.optLong("from_user_world_id", 0);
                data.read = item.optBoolean("viewed", false);
                // Seconds become milliseconds: 90 becomes 90000 ms. A missing date gives 0, the
                // epoch.
                data.date = new Date(item.optLong("date") * 1000L);
                JSONObject internalLink = item.optJSONObject("internal_link");
                if (internalLink != null) {
                    data.resource = internalLink.optString("resource", null);
                    data.subType = internalLink.optString("sub_type", null);
                    data.shortcutTabId = internalLink.optString("shortcut_tab_id", null);
                }
                // Always a map, empty when there are no mentions. A repeated mention id keeps the
                // last label.
                data.labelsById = new HashMap<>();
                JSONArray mentions = item.optJSONArray("mentions");
                for (int j = 0; mentions != null && j < mentions.length(); j++) {
                    JSONObject mention = mentions.optJSONObject(j);
                    if (mention != null) {
                        data.labelsById.put(mention.optLong("id"), mention.optString("label"));
                    }
                }
                notifications.add(data);
            }
            // optInt gives 0 when "unread" is missing or is not a number.
            r.unreadCount = json.optInt("unread");
        }
        r.notifications = notifications;
        return r;
    }
}
