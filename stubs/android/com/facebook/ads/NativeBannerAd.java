// Stand-in for the Facebook Audience Network SDK's NativeBannerAd (not served here): no ad network
// is reachable, so every load answers NO_FILL through the listener's onError (posted on the main
// thread).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    private final String placementId;
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdError.deliverNoFill(this, listener);
    }

    @Override
    public String toString() {
        return "NativeBannerAd{" + placementId + "}";
    }
}
