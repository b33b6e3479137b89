/*
 * Holds suggestion strings; the list starts empty.
 */
package d.f.d.u0.b.search;

import app.api.base.ServiceResponse;

import java.util.ArrayList;

public class SearchSuggestionsResponse extends ServiceResponse {
	public ArrayList<String> suggestions = new ArrayList<>();
}
