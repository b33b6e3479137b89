/*
 * Builds a link preview record from a JSON object that comes in one of two layouts. With a meta
 * object, the title, description, date, canonical and short links, duration, site and media come
 * from meta, and the logo comes from the top level. Without one, duration and media are top-level
 * and the logo comes from a nested site object. The fields both layouts share, such as url, html
 * and thumbnail, are copied last. Several getters return one stored value under other names, as
 * getDocument and getIframe both do with getHtml.
 */
package app.model2;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.util.AppUtils;

public class LinkPreview extends GameRecord2 {
	
	public LinkPreview(JSONObject json){
		// Checked exceptions are wrapped in a RuntimeException and runtime ones are rethrown
		// unchanged, so the constructor declares none.
		try {
			if(json == null) {
				AppUtils.throwNullArgument(getClass());
				throw null;
			}
			JSONObject meta = json.optJSONObject("meta");
			if(meta != null) {
				String title = meta.optString("title");
				values.put(schema.titleColumn, title);
				String description = meta.optString("description");
				values.put(schema.descriptionColumn, description);
				// meta.date is in seconds: 5 becomes 5000 ms, and a missing date gives the epoch.
				Date date = new Date(meta.optLong("date") * 1000);
				values.put(schema.dateColumn, date);
				String canonical = meta.optString("canonical");
				values.put(schema.canonicalColumn, canonical);
				String shortLink = meta.optString("short_link");
				values.put(schema.shortLinkColumn, shortLink);
				Long duration = meta.optLong("duration");
				values.put(schema.durationColumn, duration);
				String site = meta.optString("site");
				values.put(schema.siteColumn, site);
				setMedia(meta.optString("media"));
				String logo = json.optString("logo");
				values.put(schema.logoColumn, logo);
			}else{
				Long duration = json.optLong("duration");
				values.put(schema.durationColumn, duration);
				setMedia(json.optString("media"));
				// This layout sets no title, description, date or site; only site.logo is kept,
				// and a missing site object leaves the logo unset.
				JSONObject siteJSON = json.optJSONObject("site");
				if (siteJSON != null){
					String logo = siteJSON.optString("logo");
					values.put(schema.logoColumn, logo);
				}
			}
			if (json.optJSONArray("rel") != null) {
				JSONArray relJSON = json.optJSONArray("rel");
				// Only the first two rel entries are checked; optString gives an empty string past
				// the end, so a one-entry array is fine. A summary entry in either place puts
				// summary under the media column, replacing any earlier value there.
				for (int i= 0; i <= 1; i++) {
					if (relJSON.optString(i).equals("summary")) {
						values.put(schema.mediaColumn, "summary");
					}
				}
			}
			// These are read in both layouts; missing keys are stored as empty strings.
			String url = json.optString("url");
			values.put(schema.urlColumn, url);
			String html = json.optString("html");
			values.put(schema.htmlColumn, html);
			String html_card = json.optString("html_card");
			values.put(schema.htmlCardColumn, html_card);
			String favicon = json.optString("favicon");
			values.put(schema.faviconColumn, favicon);
			String thumbnail = json.optString("thumbnail");
			values.put(schema.thumbnailColumn, thumbnail);
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		}
	}

	/**
	 * Leaves every column unset.
	 */
	public LinkPreview() {}

	/** The table under the name the content save request reads the columns by. */
	public ManagerBase columns = schema;
	/** The values under the name the link editor writes them by. */
	public java.util.HashMap<app.db.Column, Object> fields = columnValues;

	/** The page's embed markup (html), sent as the document. */
	public String getDocument() {
		return getHtml();
	}

	public String getSiteLogo() {
		return getLogo();
	}

	/**
	 * The constructor sets the site column only in the meta layout.
	 */
	public String getSiteName() {
		return getSite();
	}

	public String getDocumentCard() {
		return getHtmlCard();
	}

	/** The embed markup (html) sent to the editor as its iframe. */
	public String getIframe() {
		return getHtml();
	}

}
