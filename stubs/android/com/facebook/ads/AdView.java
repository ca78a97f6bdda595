// Stand-in for the Facebook Audience Network SDK's banner AdView (not served here): a container
// that stays empty, since no ad network is reachable; with no listener a load reports nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private static final String TAG = "FacebookAdView";

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Loads nothing: no fill, so the banner keeps no content. */
    @Override
    public void loadAd() {
        // No ad listener is ever told of the result, unlike the Audience Network SDK, which
        // reports a load to its listener.
        removeAllViews();
        Log.i(TAG, "No fill for banner " + placementId + " " + adSize);
    }

    /** Releases the banner: it drops whatever it shows. */
    public void destroy() {
        removeAllViews();
    }
}
