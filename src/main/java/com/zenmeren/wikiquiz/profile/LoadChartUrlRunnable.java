/*
 * Loads a prepared chart URL into the profile's knowledge WebView, starting at the smallest
 * initial scale and with software rendering.
 */
package com.zenmeren.wikiquiz.profile;

import android.view.View;

public class LoadChartUrlRunnable implements Runnable {
    public final ChartUrlLoader loader;
    public final String url;

    public LoadChartUrlRunnable(ChartUrlLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        loader.handler.profileActivity.knowledgeWebView.loadUrl(url);
        // The wide viewport and overview settings from ProfileActivity fit the page to the view
        // width.
        loader.handler.profileActivity.knowledgeWebView.setInitialScale(1);
        loader.handler.profileActivity.knowledgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
