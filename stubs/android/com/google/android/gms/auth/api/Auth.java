// Stand-in for Google Play services' Auth entry points (not served here): the sign-in API a
// GoogleApiClient is built with, and the Intent that opens the account picker for it.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /**
     * Makes an Intent with action GoogleSignIn.ACTION_SIGN_IN that carries the client's sign-in
     * options under GoogleSignIn.EXTRA_SIGN_IN_OPTIONS.
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            if (client == null || !client.hasApi(GOOGLE_SIGN_IN_API)) {
                throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
            }
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            if (options == null) {
                options = GoogleSignInOptions.DEFAULT_SIGN_IN;
            }
            Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
            intent.putExtra(GoogleSignIn.EXTRA_SIGN_IN_OPTIONS, options);
            return intent;
        }
    };

    private Auth() {
    }
}
