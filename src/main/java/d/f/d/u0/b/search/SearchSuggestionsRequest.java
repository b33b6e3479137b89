/*
 * Builds a POST request for search suggestions from an ItemFilter, sending visible as
 * is_platform_search and label as searched_text along with the world token.
 */
package d.f.d.u0.b.search;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.ItemFilter;
import app.session.SessionManager;

public class SearchSuggestionsRequest extends ApiRequest {
	public SearchSuggestionsRequest(ItemFilter filter) {
		super();
		url = "SEARCH_SUGGESTIONS";
		method = "POST";
		path = ApiEndpoints.SEARCH_SUGGESTIONS;
		cacheable = false;
		addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
		addBody("is_platform_search", filter.visible);
		addBody("searched_text", (Object) filter.label);
		// Null optional fields are left out; otherwise minValue is sent as limit, maxValue as
		// min_date, and enabled as is_user_scope.
		if(filter.minValue != null){
			addBody("limit", filter.minValue);
		}
		if(filter.maxValue != null){
			addBody("min_date", filter.maxValue);
		}
		if(filter.enabled != null){
			addBody("is_user_scope", filter.enabled);
		}
	}
}
