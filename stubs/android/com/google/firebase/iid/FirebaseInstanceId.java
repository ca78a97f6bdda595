// Stand-in for Firebase Instance ID (not served here): with no Firebase service, no instance id
// token is ever issued, so getToken answers null as the real one does before a token exists.
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The instance id token, or null when none has been issued yet (always the case here). */
    public String getToken() {
        return null;
    }
}
