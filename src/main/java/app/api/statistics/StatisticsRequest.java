/*
 * Builds an uncached POST for statistics, appending the session's world token directly to the path
 * with no separator.
 */
package app.api.statistics;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class StatisticsRequest extends ApiRequest {

	public StatisticsRequest(String worldToken) {
		this.url = "STATISTICS";
		this.method = "POST";
		this.path = ApiEndpoints.STATISTICS_PATH + SessionManager.getInstance().getWorldToken();
		this.cacheable = false;
	}
}
