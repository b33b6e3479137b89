/*
 * Turns a JSON array of match objects into a list of TextPair, one per element and in array order.
 * A null array is reported and then fails.
 */
package app.model2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Resultados de una búsqueda */
public class SearchResults
{
	/** Coincidencias */
	public ArrayList<TextPair> matches;


	/** Contructor a partir de JSON */
	public SearchResults(JSONArray data)
	{
		if (data == null)
		{
			// Parámetro obligatorio
			common.util.AppUtils.reportNullArgument(SearchResults.class);
			// throw null raises NullPointerException after the report, so no instance is built.
			throw null;
		}
		this.matches = new ArrayList<TextPair>();
		for (int index = 0; index < data.length(); index++)
		{
			TextPair matchItem = new TextPair();
			JSONObject match = data.optJSONObject(index);
			// Each element must be a JSON object; otherwise optJSONObject gives null and this line
			// throws NullPointerException. A missing "match" gives count -1, and missing strings
			// give empty strings.
			matchItem.count = match.optInt("match", -1);
			matchItem.second = match.optString("highlight");
			matchItem.first = match.optString("match_type");
			this.matches.add(matchItem);
		}
	}
}
