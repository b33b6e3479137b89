/*
 * Turns a NotificationData into an Intent that carries its fields as extras. The activity flag
 * picks the target: true addresses SplashActivity directly for a tap from the tray, and false sets
 * the action that in-app local receivers listen on. Type, id, world id and user world id are
 * always added. The switch then adds only the extras each type uses, so readers must look up keys
 * according to EXTRA_NOTIFICATION_TYPE.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;

import com.zenmeren.wikiquiz.main.SplashActivity;

public class NotificationIntentBuilder {
    public Context context;

    public NotificationIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent buildIntent(NotificationData msg, boolean activity) {
        Intent intent = new Intent();
        if (activity) {
            intent.setClass(context, SplashActivity.class);
        } else {
            intent.setAction("BROADCAST_NOTIFICATIONS");
        }
        intent.putExtra("EXTRA_NOTIFICATION_TYPE", msg.type);
        intent.putExtra("EXTRA_NOTIFICATION_ID", msg.notificationId);
        intent.putExtra("EXTRA_NOTIFICATION_WI", msg.worldId);
        // The check skips both the Long.MIN_VALUE default and 0, so a receiver that finds no
        // EXTRA_DOCUMENT_ID should treat the message as having no document.
        if (msg.documentId > 0) {
            intent.putExtra("EXTRA_DOCUMENT_ID", msg.documentId);
        }
        intent.putExtra("EXTRA_USER_WORLD_ID", msg.userWorldId);
        // A String switch throws NullPointerException on null, so msg.type must be non-null here;
        // the field defaults to "".
        switch (msg.type) {
            case "NEW_CHALLENGE":
            case "CHALLENGE_FINISHED":
                intent.putExtra("EXTRA_NOTIFICATION_GAME_ID", msg.gameId);
                break;
            case "LEVEL_DOWN":
            case "LEVEL_UP":
                intent.putExtra("EXTRA_NOTIFICATION_LEVEL_ID", msg.levelId);

                break;
            case "ACHIEVEMENT":
                intent.putExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", msg.achievementId);
                break;
            case "QUESTION_ACCEPTED":
            case "QUESTION_REJECTED":
                intent.putExtra("EXTRA_NOTIFICATION_QUESTION_ID", msg.questionId);

                break;
            // Comment types carry the removal or edit reason, the comment text and its id, plus
            // the document name for display.
            case "COMMENT_DELETED":
                intent.putExtra("EXTRA_NOTIFICATION_REASON", msg.reason);
                intent.putExtra("EXTRA_NOTIFICATION_COMMENT", msg.comment);
                intent.putExtra("EXTRA_NOTIFICATION_CI", msg.commentId);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                intent.putExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME", msg.documentName);
                break;
            case "COMMENT_EDITED":
                intent.putExtra("EXTRA_NOTIFICATION_REASON", msg.reason);
                intent.putExtra("EXTRA_NOTIFICATION_COMMENT", msg.comment);
                intent.putExtra("EXTRA_NOTIFICATION_OLD_COMMENT", msg.oldComment);
                intent.putExtra("EXTRA_NOTIFICATION_CI", msg.commentId);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                intent.putExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME", msg.documentName);
                break;
            case "GENERIC":
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", msg.title);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                break;
            case "GENERIC_BROADCAST":
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", msg.title);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                break;
            case "WORLD_COMPLETED":
                // The icon, message and row id extras use short keys ("icon", "rI") rather than
                // the EXTRA_ prefix, so readers must use these exact strings.
                intent.putExtra("icon", msg.icon);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                break;
            case "CHAT_NEW_MESSAGE":
                intent.putExtra("icon", msg.icon);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                intent.putExtra("rI", msg.rowId);
                intent.putExtra("EXTRA_NOTIFICATION_ID", msg.notificationId);
                break;
            case "INTERNAL_LINK":
                intent.putExtra("icon", msg.icon);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", msg.message);
                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", msg.title);
                // Deep-link messages carry subType, resource and shortcutTabId so the receiver can
                // tell where to navigate.
                intent.putExtra("sub_type", msg.subType);
                intent.putExtra("resource", msg.resource);
                intent.putExtra("shortcut_tab_id", msg.shortcutTabId);
                break;
            // Types with no case, such as IMAGE or PUBLICATION_LIKED, carry only the common extras
            // added above.
            default:
                break;
        }
        return intent;
    }
}
