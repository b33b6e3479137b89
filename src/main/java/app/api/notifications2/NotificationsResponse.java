/*
 * Holds one page of notifications together with the unread count.
 */
package app.api.notifications2;

import app.api.base.ServiceResponse;
import app.notifications.NotificationData;

import java.util.List;

public class NotificationsResponse extends ServiceResponse {
	public int unreadCount;
	public List<NotificationData> notifications;
}
