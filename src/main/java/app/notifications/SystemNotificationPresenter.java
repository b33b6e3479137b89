/*
 * Posts one notification to the system tray. present builds the text with a bold title and a tap
 * action that opens the given intent. For image types it downloads the picture and uses it as the
 * large icon. On Android O and later it creates a channel named after the notification type the
 * first time that type is seen. The notification id doubles as the PendingIntent request code and
 * the tray id, so a later message with the same id replaces the earlier one in both places.
 */
package app.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import common.util.AppUtils;

import app.core2.DrawableResources;
import app.core2.StringIds;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SystemNotificationPresenter implements NotificationPresenter {

    /**
     * Removes every notification this app currently shows in the tray.
     */
    public void cancelAll2(Context context) {
        ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public void present(Context context, Intent intent, NotificationData data) {
        // Null title or message becomes an empty string, so title "Hi" and message "there" give
        // "Hi\nthere".
        String s = AppUtils.nullToEmpty(data.title) + "\n" + AppUtils.nullToEmpty(data.message);
        Spannable spannable = new SpannableString(s);
        // The bold span covers only the title's characters; for "Hi\nthere" that is indices 0 to
        // 2, leaving the newline and message plain.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, data.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // CLEAR_TOP with SINGLE_TOP makes the tap reuse an existing top instance of the target
        // activity rather than stack a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code follows the notification id, so only a notification that replaces another
        // reuses its PendingIntent slot, with its extras updated.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) data.notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id passed here uses the same rule as the id computed below, type or
        // "GENERIC", so the notification is posted into the channel created further down.
        // DEFAULT_ALL asks for default sound, vibration and lights, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(DrawableResources.ic_notification)
                        .setContentTitle(Html.fromHtml(AppUtils.nullToEmpty(data.title)))
                        .setContentText(Html.fromHtml(AppUtils.nullToEmpty(data.message)))
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("").bigText(spannable))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setChannelId(!AppUtils.isNullOrEmpty(data.type)?data.type:"GENERIC");

        // Downloads the image and shows it as the large icon
        if (data.shouldShowImage() && !AppUtils.isNullOrBlank(data.imageUrl)) {
            // The download runs on the calling thread, so present does not return until the image
            // has arrived or the connection has failed.
            String url = data.imageUrl;
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // BitmapFactory returns null for data it cannot decode, and an IOException also
                // leaves bitmap null; in either case the notification has no large icon.
                bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (IOException e) {

            }
            mBuilder.setLargeIcon(bitmap);
        }


        // Channels exist only from API 26 (O); older versions ignore the channel id set on the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Null or empty type falls back to "GENERIC", matching the id used by setChannelId
            // above.
            String id = AppUtils.isNullOrEmpty(data.type) ? "GENERIC" : data.type;
            NotificationChannel mChannel = notificationManager.getNotificationChannel(id);
            // The channel is created only once per id. Later notifications reuse it, so its name
            // and description stay as translated when the first notification of that type arrived.
            if (mChannel == null) {
                String name = "";
                // nullToEmpty turns a null type into "", which matches no case and falls to the
                // default branch.
                switch (AppUtils.nullToEmpty(data.type)) {
                    case "NEW_CHALLENGE":
                    case "CHALLENGE_FINISHED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_CHALLENGE_TITLE);
                        break;
                    case "LEVEL_UP":
                    case "LEVEL_DOWN":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_LEVEL_TITLE);
                        break;
                    case "ACHIEVEMENT":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_ACHIEVEMENT_TITLE);
                        break;
                    case "QUESTION_ACCEPTED":
                    case "QUESTION_REJECTED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_QUESTION_TITLE);
                        break;
                    case "COMMENT_EDITED":
                    case "COMMENT_DELETED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_TITLE);
                        break;
                    case "WORLD_COMPLETED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_WORLD_COMPLETED_TITLE);
                        break;
                    case "CHAT_NEW_MESSAGE":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_CHAT_NEW_MESSAGE_TITLE);
                        break;
                    case "INTERNAL_LINK":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_DEEP_LINK_TITLE);
                        break;
                    case "PUBLICATION_LIKED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_LIKED_TITLE);
                        break;
                    case "PUBLICATION_COMMENT_NEW":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_COMMENT_NEW_TITLE);
                        break;
                    case "PUBLICATION_COMPLETED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_COMPLETED_TITLE);
                        break;
                    case "PUBLICATION_VIEWED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_VIEWED_TITLE);
                        break;
                    case "PUBLICATION_FAVOURITE":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_FAVOURITE_TITLE);
                        break;
                    case "COMMENT_MENTION":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_MENTION_TITLE);
                        break;
                    case "COMMENT_LIKED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_LIKED_TITLE);
                        break;
                    case "FOLLOWING_PUBLICATION_NEW":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_NEW_TITLE);
                        break;
                    case "FOLLOWING_PUBLICATION_LIKED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_LIKED_TITLE);
                        break;
                    case "FOLLOWING_COMMENT_LIKED":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_COMMENT_LIKED_TITLE);
                        break;
                    case "FOLLOWING_PUBLICATION_COMMENT_NEW":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_COMMENT_NEW_TITLE);
                        break;
                    case "FOLLOWING_PUBLICATION_FAVOURITE":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_FAVOURITE_TITLE);
                        break;
                    case "FOLLOWER_NEW":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_USER_TITLE);
                        break;
                    // default shares the generic branch, so any unlisted type, such as "" or
                    // "FOO", gets the generic channel name; label order does not affect matching.
                    default:
                    case "GENERIC":
                    case "GENERIC_BROADCAST":
                    case "IMAGE":
                        name = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_GENERIC_TITLE);
                        break;

                }
                // IMPORTANCE_DEFAULT is set once at creation, and the user can change it from
                // system settings afterwards.
                mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                String description = "";
                // This mirrors the name switch, with the same fallback to the generic text for
                // unlisted or empty types.
                switch (AppUtils.nullToEmpty(data.type)) {
                    case "NEW_CHALLENGE":
                    case "CHALLENGE_FINISHED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_CHALLENGE_DESCRIPTION);

                        break;
                    case "LEVEL_UP":
                    case "LEVEL_DOWN":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_LEVEL_DESCRIPTION);

                        break;
                    case "ACHIEVEMENT":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_ACHIEVEMENT_DESCRIPTION);

                        break;
                    case "QUESTION_ACCEPTED":
                    case "QUESTION_REJECTED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_QUESTION_DESCRIPTION);

                        break;
                    case "COMMENT_EDITED":
                    case "COMMENT_DELETED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_DESCRIPTION);

                        break;
                    case "WORLD_COMPLETED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_WORLD_COMPLETED_DESCRIPTION);

                        break;
                    case "CHAT_NEW_MESSAGE":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_CHAT_NEW_MESSAGE_DESCRIPTION);

                        break;
                    case "INTERNAL_LINK":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_DEEP_LINK_DESCRIPTION);

                        break;
                    case "PUBLICATION_LIKED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_LIKED_DESCRIPTION);
                        break;
                    case "FOLLOWER_NEW":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_USER_DESCRIPTION);
                        break;
                    case "PUBLICATION_COMMENT_NEW":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_COMMENT_NEW_DESCRIPTION);
                        break;
                    case "PUBLICATION_COMPLETED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_COMPLETED_DESCRIPTION);
                        break;
                    case "PUBLICATION_VIEWED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_VIEWED_DESCRIPTION);
                        break;
                    case "PUBLICATION_FAVOURITE":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_PUBLICATION_FAVOURITE_DESCRIPTION);
                        break;
                    case "COMMENT_MENTION":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_MENTION_DESCRIPTION);
                        break;
                    case "COMMENT_LIKED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_COMMENT_LIKED_DESCRIPTION);
                        break;
                    case "FOLLOWING_PUBLICATION_NEW":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_NEW_DESCRIPTION);
                        break;
                    case "FOLLOWING_PUBLICATION_LIKED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_LIKED_DESCRIPTION);
                        break;
                    case "FOLLOWING_COMMENT_LIKED":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_COMMENT_LIKED_DESCRIPTION);
                        break;
                    case "FOLLOWING_PUBLICATION_COMMENT_NEW":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_COMMENT_NEW_DESCRIPTION);
                        break;
                    case "FOLLOWING_PUBLICATION_FAVOURITE":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_FOLLOWING_PUBLICATION_FAVOURITE_DESCRIPTION);
                        break;
                    default:
                    case "GENERIC":
                    case "GENERIC_BROADCAST":
                    case "IMAGE":
                        description = AppUtils.getTranslation(StringIds.TR_NOTIFICATION_GENERIC_DESCRIPTION);
                        break;
                }
                mChannel.setDescription(description);
                // The pattern array and the light colour apply to every notification posted on
                // this channel.
                mChannel.setVibrationPattern(new long[]{0, 500, 250, 250, 250});
                mChannel.setLightColor(Color.BLUE);
                notificationManager.createNotificationChannel(mChannel);

            }
        }

        // The (int) cast keeps only the low 32 bits of the id, so 4294967297 is posted as 1.
        // Posting with an id already in the tray replaces that notification.
        notificationManager.notify((int) data.notificationId, mBuilder.build());

    }

}
