/*
 * IntentService runs onHandleIntent on its worker thread and stops itself once its queue is empty.
 * Each start sends one REFRESH_DOCUMENTATION broadcast, which reaches only receivers registered
 * with LocalBroadcastManager in this process.
 */
package com.zenmeren.wikiquiz.docs;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Started by the repeating alarm of the documentation screen (every 50 minutes): asks the screen,
 * through the local REFRESH_DOCUMENTATION broadcast, to load the documentation tree again.
 */
public class RenewDocumentationService extends IntentService {

    public RenewDocumentationService() {
        super("RenewDocumentationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("REFRESH_DOCUMENTATION"));
    }
}
