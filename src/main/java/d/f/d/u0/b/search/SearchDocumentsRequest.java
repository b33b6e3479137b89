/*
 * Builds a POST request for document search by copying every field of a DocumentSearchFilter into
 * the body under snake_case keys, together with the session world token.
 */
package d.f.d.u0.b.search;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.model2.DocumentSearchFilter;
import app.session.SessionManager;

public class SearchDocumentsRequest extends ApiRequest {
	public SearchDocumentsRequest(DocumentSearchFilter params) {
		super();
		url = "SEARCH_DOCUMENTS";
		method = "POST";
		path = ApiEndpoints.SEARCH_DOCUMENTS;
		cacheable = false;
		addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
		// Every filter field is sent without checks, unlike the optional fields in
		// SearchSuggestionsRequest, so params is dereferenced here and must be non-null; unset
		// values are sent as they are.
		addBody("is_platform_search", params.isPlatformSearch);
		addBody("has_test", params.hasTest);
		addBody("has_question", params.hasQuestion);
		addBody("is_fav_to_user", params.isFavToUser);
		addBody("is_completed_by_user", params.isCompletedByUser);
		addBody("is_new_to_user", params.isNewToUser);
		addBody("is_shared_by_user", params.isSharedByUser);
		addBody("min_rate", params.minRate);
		addBody("offset", params.offset);
		addBody("limit", params.limit);
		addBody("doc_type", params.docType);
		addBody("min_date", params.minDate);
		addBody("max_date", params.maxDate);
		addBody("tag_list", params.tagList);
		addBody("searched_text", (Object) params.searchedText);
	}
}
