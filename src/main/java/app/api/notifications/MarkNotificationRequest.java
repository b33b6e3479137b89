/*
 * Builds a PUT that marks one notification as viewed. The session's world token and then the
 * notification id are formatted into the endpoint path, in that order.
 */
package app.api.notifications;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class MarkNotificationRequest extends ApiRequest {
    public MarkNotificationRequest(long notificationId) {
        this.url = "MARK_VIEW_NOTIFICATION";
        this.method = "PUT";
        this.path = String.format(ApiEndpoints.MARK_NOTIFICATION_VIEW, SessionManager.getInstance().getWorldToken(), Long.valueOf(notificationId));
    }
}
