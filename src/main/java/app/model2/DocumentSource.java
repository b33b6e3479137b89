/*
 * Holds one document source read from a JSON object, where missing keys become 0 or empty strings
 * through optLong, optInt and optString; a null object throws NullPointerException.
 */
package app.model2;

import org.json.JSONObject;

public class DocumentSource {
	public long id;
	public int type;
	public String label;
	public String url;
	public String iconUrl;
	public String name;
	public String doctypeIcon;
	public DocumentSource(JSONObject json) {
		this.id = json.optLong("id");
		this.type = json.optInt("type");
		this.url = json.optString("url");
		this.iconUrl = json.optString("icon");
		this.name = json.optString("name");
		this.doctypeIcon = json.optString("doctype_icon");
	}
	public String getName() {
		return name;
	}
}
