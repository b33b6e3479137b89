/*
 * Routes each notification either to the running app or to the system tray. While the application
 * reports active tasks, send broadcasts a non-activity intent locally and keeps the message in
 * pendingNotifications, keyed by notificationId. Otherwise it builds an activity intent and passes
 * it to the presenter. dismiss drops a pending entry and then calls showNext, so queued messages
 * reach the app one at a time as each is dismissed.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.util.HashMap;
import java.util.Map;

public class NotificationDispatcherImpl implements NotificationDispatcher {

    public NotificationPresenter presenter;
    public Map<Long, NotificationData> pendingNotifications;
    /**
     * This is the shared instance that the NotificationDispatcher interface constant points to, so
     * callers share one pending map.
     */
    public static NotificationDispatcherImpl instance = new NotificationDispatcherImpl();

    public NotificationDispatcherImpl() {
        presenter = new SystemNotificationPresenter();
        pendingNotifications = new HashMap<>();
    }

    public void send(Context context, NotificationData msg) {
        // While the app is active the notification goes to it as a local broadcast and is kept pending
        if (WikiQuizApplication.getInstance().hasActiveTasks()) {
            Intent intent = new NotificationIntentBuilder(context).buildIntent(msg, false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // A second message with the same notificationId replaces the first in the map.
            pendingNotifications.put(msg.notificationId, msg);
        } else {
            Intent intent = new NotificationIntentBuilder(context).buildIntent(msg, true);
            ((SystemNotificationPresenter) presenter).present(context, intent, msg);
        }
    }

    public void showNext(Context context) {
        if (pendingNotifications.size() > 0) {
            // HashMap has no defined order, so the message sent next is not necessarily the oldest
            // pending one.
            NotificationData msg = pendingNotifications.values().iterator().next();
            send(context, msg);
        }
    }

    public void dismiss(Context context, long id) {
        if (pendingNotifications.containsKey(id)) {
            // The removal must come before showNext, or the dismissed message could be picked and
            // broadcast again.
            pendingNotifications.remove(id);
            showNext(context);
        }
    }


}
