// Stand-in for Google Play services' Scope (not served here): an OAuth 2.0 scope, equal to any other
// Scope with the same URI; toString gives the URI.
package com.google.android.gms.common.api;

import java.io.Serializable;

/**
 * Serializable here, whereas the Play services Scope is Parcelable.
 */
public final class Scope implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String scopeUri;

    public Scope(String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be empty");
        }
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
