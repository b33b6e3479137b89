/*
 * Holds the feed records decoded by FeedParser, or null when the array was missing.
 */
package app.api.feed;

import app.api.base.ServiceResponse;
import app.model2.FeedRecord;

import java.util.List;

public class FeedResponse extends ServiceResponse {
	public List<FeedRecord> activities;	
}
