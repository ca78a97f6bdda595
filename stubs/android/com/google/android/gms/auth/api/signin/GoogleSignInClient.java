// Stand-in for Google Sign-In's GoogleSignInClient (not served here): the app only declares a field
// of this type and never obtains one, so the type has no members.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInClient {

    private GoogleSignInClient() {
    }
}
