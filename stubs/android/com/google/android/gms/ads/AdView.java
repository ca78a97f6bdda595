// Stand-in for the Google Mobile Ads SDK's banner AdView (not served here): a layout container that
// stays empty, since there is no ad service to load a banner from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad service is reachable, so the banner keeps no content. */
    public void loadAd(AdRequest adRequest) {
        if (adRequest == null) {
            throw new IllegalArgumentException("adRequest must not be null");
        }
        // Unlike the Mobile Ads SDK, no ad size or ad unit ID must be set before loading.
        removeAllViews();
        Log.i(TAG, "No ad service available; banner left empty");
    }
}
