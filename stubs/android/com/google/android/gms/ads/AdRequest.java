// Stand-in for the Google Mobile Ads SDK's AdRequest (not served here): an immutable request built
// by AdRequest.Builder; it carries no targeting because no ad service reads it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
