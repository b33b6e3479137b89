package app.api.notifications2;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class NotificationsRequest extends ApiRequest {

	/**
	 * Fetches 50 notifications per page (the list advances its offset by 50) starting at offset; a null searchText sends no filter.
	 */
	public NotificationsRequest(final int offset, String searchText) {
		this.url = "NOTIFICATIONS_LIST";
		this.method = "GET";
		this.path = String.format(ApiEndpoints.NOTIFICATIONS_PATH, SessionManager.getInstance().getWorldToken());

		this.cacheable = false;
		this.addParam("limit", Integer.toString(50));
		this.addParam("offset", Integer.toString(offset));
		if (searchText != null) {
			this.addParam("searchText", searchText);
		}
	}
}
