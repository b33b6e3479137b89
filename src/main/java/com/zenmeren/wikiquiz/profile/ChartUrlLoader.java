/*
 * Turns a chart-token response into a chart URL for the profile's knowledge WebView. It reads the
 * token from the handler's response and builds the URL with the activity's chart type and viewed
 * user id. It then posts a LoadChartUrlRunnable with that URL to the activity's handler.
 */
package com.zenmeren.wikiquiz.profile;

import common.util.AppUtils;

import app.util.AppLog;
import app.chart.ChartTokenResult;

public class ChartUrlLoader implements Runnable {
    public final ResponseHandler handler;

    public ChartUrlLoader(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ChartTokenResult chartResult = (ChartTokenResult) handler.response;
        final String url = AppUtils.buildUrl("full",
                handler.profileActivity.chartType, null, null, null,
                Long.valueOf(handler.profileActivity.userId), chartResult.token, null);
        AppLog.logDebug("[ProfileActivity] CHART_URL: " + url);
        LoadChartUrlRunnable loadChartUrlRunnable1 = new LoadChartUrlRunnable(this, url);
        handler.profileActivity.handler.post(loadChartUrlRunnable1);
    }
}
