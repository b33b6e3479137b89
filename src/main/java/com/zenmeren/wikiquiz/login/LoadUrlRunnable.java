/*
 * Holds the target activity and URL and, when run, hands the load to the activity's handler as a
 * DelayedLoadUrlRunnable.
 */
package com.zenmeren.wikiquiz.login;

public class LoadUrlRunnable implements Runnable {
	
	public final IntegratedLoginactivity activity;
	public final String url;
	
	public LoadUrlRunnable(IntegratedLoginactivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		this.activity.handler.post(new DelayedLoadUrlRunnable(this));
	}

}
