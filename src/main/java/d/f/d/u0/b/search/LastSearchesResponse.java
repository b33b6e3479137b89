/*
 * Holds the last search strings; the list starts empty rather than null.
 */
package d.f.d.u0.b.search;

import app.api.base.ServiceResponse;

import java.util.ArrayList;

public class LastSearchesResponse extends ServiceResponse {
	public ArrayList<String> lastSearches = new ArrayList<>();
}
