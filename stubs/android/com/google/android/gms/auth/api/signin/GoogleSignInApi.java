// Stand-in for Google Sign-In's GoogleSignInApi (not served here): the type of Auth.GoogleSignInApi,
// which makes the Intent that opens the account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);
}
