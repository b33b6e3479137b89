/*
 * Builds a list entry from JSON by keeping the did_it flag and wrapping one nested game, test or
 * document object as a Content marked as displayed.
 */
package app.model2;

import org.json.JSONObject;

public class ItemEntry
{
	public boolean didIt;
	public Content item;


	/** Constuctor a partir de JSON */
	public ItemEntry(JSONObject data)
	{
		Content item;
		if (data == null)
		{
			// Parámetro obligatorio
			common.util.AppUtils.reportNullArgument(ItemEntry.class);
			// throw null raises NullPointerException after the report, so no entry is built.
			throw null;
		}
		data.optString("id");
		data.optInt("type");
		data.optBoolean("enabled");
		this.didIt = data.optBoolean("did_it");
		// The first of game, test and document present wins. With none of them, item stays null
		// and no displayed flag is set.
		if (data.optJSONObject("game") != null)
		{
			item = new Content(data.optJSONObject("game"));
		}
		else if (data.optJSONObject("test") != null)
		{
			item = new Content(data.optJSONObject("test"));
		}
		else if (data.optJSONObject("document") != null)
		{
			item = new Content(data.optJSONObject("document"));
		}
		else
		{
			item = null;
		}
		if (item != null)
		{
			item.isDisplayed = true;
		}
		this.item = item;
	}
}
