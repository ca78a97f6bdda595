// Stand-in for the Google Mobile Ads SDK (not served here): initialize records the app id; there is
// no ad service behind it, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static final String TAG = "MobileAds";

    private static String applicationId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        applicationId = appId;
        Log.i(TAG, "Initialized for " + applicationId + "; no ad service is available, ads stay empty");
    }
}
