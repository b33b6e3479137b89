/*
 * Builds a GET for an app's feed, where Integer.MIN_VALUE for limit or offset, or null for
 * offsetKey, leaves that query parameter out.
 */
package app.api.feed;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class FeedRequest extends ApiRequest {

	public FeedRequest(long appId, int offset, int limit, Integer offsetKey) {
		this.url = "FEED";
		this.method = "GET";
		this.path = String.format(ApiEndpoints.galleryEnabled, appId);
		if (limit != Integer.MIN_VALUE) {
			this.addParam("size", Integer.toString(limit));
		}
		if (offset != Integer.MIN_VALUE) {
			this.addParam("from", Integer.toString(offset));
		}
		if (offsetKey != null) {
			this.addParam("pagination-key", Integer.toString(offsetKey)); 
		}
	}
}
