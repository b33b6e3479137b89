/*
 * Performs the deferred login page load: shows the activity's loading indicator, loads the owner's
 * URL into its WebView, then switches that WebView to software rendering.
 */
package com.zenmeren.wikiquiz.login;

import android.view.View;

public class DelayedLoadUrlRunnable implements Runnable {
	public final LoadUrlRunnable owner;
	
	public DelayedLoadUrlRunnable(LoadUrlRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.showLoadingIndicator();
		this.owner.activity.webView.loadUrl(this.owner.url);
		
		this.owner.activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
