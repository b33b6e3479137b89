/*
 * Logs each connect and disconnect event of a bound service and does nothing else with the binder
 * or the component name.
 */
package com.zenmeren.wikiquiz.docs.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.AppLog;

public final class DownloadServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLog.logDebug("onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        AppLog.logDebug("onServiceDisconnected");
    }
}
