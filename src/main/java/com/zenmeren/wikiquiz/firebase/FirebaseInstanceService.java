/*
 * Asks the application to re-initialise its Firebase token whenever the instance-ID service
 * reports that the token has been refreshed.
 */
package com.zenmeren.wikiquiz.firebase;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        WikiQuizApplication.getInstance().initFirebaseToken();
    }
}
