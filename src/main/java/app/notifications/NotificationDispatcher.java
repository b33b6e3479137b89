package app.notifications;

/**
 * Marker type for the object that routes a notification either into the running app or to the
 * system tray.
 */
public interface NotificationDispatcher {
    /** The dispatcher the push receiver hands each message to. */
    NotificationDispatcherImpl instance = NotificationDispatcherImpl.instance;
}
