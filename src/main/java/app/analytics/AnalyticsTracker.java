/*
 * Sends Google Analytics event and screen-view hits through one tracker, attaching every stored
 * custom metric, custom dimension and extra parameter to each hit. The constructor builds the
 * tracker and sets a 30-second local dispatch period. setDimension fills the shared dimension map
 * that both send methods read, so a dimension set once stays on all later hits. With a dispatch
 * period of 0, each send flushes queued hits at once.
 */
package app.analytics;

import com.google.android.gms.analytics.Logger;
import android.content.Context;
import android.util.Log;

import analytics.Tracker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import common.util.AppUtils;

import java.util.HashMap;

public class AnalyticsTracker implements Tracker {
	public Context context;
	public GoogleAnalytics analytics;
	public com.google.android.gms.analytics.Tracker tracker;
	public HashMap<Integer, String> customDimensions = new HashMap<Integer, String>();
	public HashMap<Integer, Integer> customMetrics = new HashMap<Integer, Integer>();
	public HashMap<String, String> extraParams = new HashMap<String, String>();
	public int dispatchPeriod;

	@SuppressWarnings("deprecation")
	public AnalyticsTracker(Context context, String appId) {
		this.context = context;
		analytics = GoogleAnalytics.getInstance(context);
		analytics.setDryRun(false);
		tracker = analytics.newTracker(appId);
		setDispatchPeriod(30);
		
		tracker.enableAdvertisingIdCollection(true);
	}

	public void enableDebugLogging() {
		GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	}
	
	public void setDispatchPeriod(final int period) {
		// The period is kept here too, so the send methods can tell whether hits must be flushed
		// by hand.
		dispatchPeriod = period;
		analytics.setLocalDispatchPeriod(period);
	}
	
	@Override
	public void sendEvent(String category, String action, String label, Long value) {
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		// These are the Measurement Protocol fields for event category, action, label and value;
		// the value is left out when null.
		builder.set("&ec", category);
		builder.set("&ea", action);
		builder.set("&el", label);
		if (value != null) {
			builder.set("&ev", Long.toString(value));
		}

		for (int key : customMetrics.keySet()) {
			int value_int = customMetrics.get(key);
			// Metrics are stored as ints but sent as float text, so 5 is sent as "5.0".
			builder.set(AppUtils.indexedParam("&cm", key), Float.toString(value_int));
		}
		for (int key : customDimensions.keySet()) {
			String value_string = customDimensions.get(key);
			builder.set(AppUtils.indexedParam("&cd", key), value_string);
		}
		// Extra parameters are set last, so one whose key matches a field set above replaces that
		// field.
		for (String key : extraParams.keySet()) {
			String value2 = extraParams.get(key);
			builder.set(key, value2);
		}
		tracker.send(builder.build());
		
		if (dispatchPeriod == 0) {
			analytics.dispatchLocalHits();
		}
	}

	@Override
	public void sendView(String contentDescription, String appScreen) {
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
		for (int key : customMetrics.keySet()) {
			int value_int = customMetrics.get(key);
			builder.set(AppUtils.indexedParam("&cm", key), Float.toString(value_int));
		}
		for (int key : customDimensions.keySet()) {
			String value_string = customDimensions.get(key);
			builder.set(AppUtils.indexedParam("&cd", key), value_string);
		}
		for (String key : extraParams.keySet()) {
			String value2 = extraParams.get(key);
			builder.set(key, value2);
		}
		// The screen name goes on the tracker, not the builder, and is cleared after sending so it
		// applies to this hit only.
		tracker.set("&cd", contentDescription);
		tracker.send(builder.build());
		tracker.set("&cd", null);
		
		if (dispatchPeriod == 0) {
			analytics.dispatchLocalHits();
		}
	}

	@Override
	public void setDimension(Integer dimension, String value) {
		customDimensions.put(dimension, value);
	}
}
