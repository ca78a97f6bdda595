// Stand-in for the Facebook Audience Network SDK's InterstitialAd (not served here): no ad network
// is reachable, so every load answers NO_FILL through the listener's onError (posted on the main
// thread) and there is never an ad to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Posts NO_FILL to the listener set at load time, unless the ad is destroyed by then. */
    @Override
    public void loadAd() {
        final InterstitialAdListener loadListener = listener;
        if (destroyed || loadListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    loadListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Shows the loaded ad; no ad is ever loaded here, so this shows nothing and returns false. */
    public boolean show() {
        return false;
    }

    /** Drops the listener; pending and later loads report nothing. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    public String toString() {
        return "InterstitialAd{" + placementId + "}";
    }
}
