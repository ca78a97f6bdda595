// Stand-in for Google Sign-In's GoogleSignIn (not served here): reads the account picker's result.
// The picker (played by the host) puts the picked GoogleSignInAccount in its result Intent under
// EXTRA_ACCOUNT; no account means the sign-in was cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;

public final class GoogleSignIn {

    /** Action of the account picker Intent made by Auth.GoogleSignInApi.getSignInIntent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Extra of the account picker Intent: the requested GoogleSignInOptions (Serializable). */
    public static final String EXTRA_SIGN_IN_OPTIONS = "com.google.android.gms.auth.SIGN_IN_OPTIONS";

    /** Extra of the account picker's result Intent: the picked GoogleSignInAccount (Serializable). */
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.SIGN_IN_ACCOUNT";

    /** Status code of the ApiException of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    /**
     * A completed task: the account in data, or, with no data or no account in it, an ApiException
     * with status SIGN_IN_CANCELLED.
     */
    @SuppressWarnings("deprecation")
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Serializable account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof GoogleSignInAccount) {
            return Tasks.forResult((GoogleSignInAccount) account);
        }
        // Null data is also reported as cancelled here, whereas Google Sign-In gives an
        // internal-error status for it.
        return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
    }
}
