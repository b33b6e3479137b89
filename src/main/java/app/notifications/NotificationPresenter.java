/*
 * Marker type for notification presenters; it declares no methods.
 */
package app.notifications;

public interface NotificationPresenter {

}
