// Stand-in for the old Firebase instance id (firebase-iid is not served here). There is no push
// account, so no token is available: getToken() returns null, as the real one does before a token
// has been issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
