// Stand-in for Google Sign-In's GoogleSignInOptions (not served here): the scopes, server client id
// and email request a sign-in asks for, built by GoogleSignInOptions.Builder. Serializable so it can
// travel in the sign-in Intent.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Serializable in this stub, whereas the Play services class is Parcelable and travels in an
 * Intent as a parcel.
 */
public final class GoogleSignInOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Asks for the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton(new Scope("profile")), null, false);

    private final Set<Scope> scopes;
    private final String serverClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(Set<Scope> scopes, String serverClientId, boolean emailRequested) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{scopes=" + scopes + ", serverClientId=" + serverClientId
                + ", emailRequested=" + emailRequested + "}";
    }

    public static final class Builder {

        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String serverClientId;
        private boolean emailRequested;

        /**
         * Only this copying constructor exists here, whereas the Play services builder can also
         * start empty.
         */
        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            serverClientId = options.serverClientId;
            emailRequested = options.emailRequested;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId must not be empty");
            }
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId, emailRequested);
        }
    }
}
