// Stand-in for Google Sign-In's GoogleSignInAccount (not served here): the account the user picked.
// Serializable so the account picker (played by the host) can return it in the result Intent under
// GoogleSignIn.EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignInAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String displayName;
    private final String email;
    private final String photoUrl;
    private final String serverAuthCode;
    private final String idToken;
    private final List<String> grantedScopes;

    /**
     * An account as the account picker returns it. photoUrl may be null (no picture); the granted
     * scopes are what getGrantedScopes returns.
     */
    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl,
            String serverAuthCode, String idToken, String... grantedScopes) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
        this.grantedScopes = grantedScopes == null
                ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(grantedScopes));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Set<Scope> getGrantedScopes() {
        Set<Scope> scopes = new LinkedHashSet<>();
        for (String scope : grantedScopes) {
            scopes.add(new Scope(scope));
        }
        return Collections.unmodifiableSet(scopes);
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    /** The profile picture's URL, or null when the account has none. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
