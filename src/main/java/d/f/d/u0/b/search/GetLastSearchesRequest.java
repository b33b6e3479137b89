/*
 * Builds a POST request for the last searches, sending the session world token and the
 * is_platform_search flag.
 */
package d.f.d.u0.b.search;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class GetLastSearchesRequest extends ApiRequest {
	public GetLastSearchesRequest(boolean isPlatformSearch) {
		super();
		url = "GET_LAST_SEARCHES";
		method = "POST";
		path = ApiEndpoints.LAST_SEARCHES;
		cacheable = false;
		addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
		addBody("is_platform_search", isPlatformSearch);
	}
}
