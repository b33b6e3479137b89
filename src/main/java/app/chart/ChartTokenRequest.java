/*
 * Builds the GET request for a chart token, keyed by the current session's world token.
 */
package app.chart;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ChartTokenRequest extends ApiRequest {

    public ChartTokenRequest() {
        url = "CHART_TOKEN";
        method = "GET";
        // The world token is read once here, so the path is fixed when the request is built.
        path = ApiEndpoints.CHART_TOKEN_URL + "/" + SessionManager.getInstance().getWorldToken();
        cacheable = false;
    }
}
