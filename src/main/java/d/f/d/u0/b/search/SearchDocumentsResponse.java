/*
 * Holds document search results; the list is empty, not null, when no result array was parsed.
 */
package d.f.d.u0.b.search;

import app.api.base.ServiceResponse;
import app.model2.Content;

import java.util.ArrayList;

public class SearchDocumentsResponse extends ServiceResponse {
	public ArrayList<Content> searchResults = new ArrayList<>();
}
