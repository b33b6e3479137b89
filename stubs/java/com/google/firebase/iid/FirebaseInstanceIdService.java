// Stand-in for the old Firebase instance id service (firebase-iid is not served here). No token is
// ever issued, so onTokenRefresh is only called if a test calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
