// Stand-in for Firebase Authentication (not served here): the app only obtains the shared instance;
// no user is ever signed in to Firebase.
package com.google.firebase.auth;

public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }
}
