// Stand-in for the Facebook Audience Network SDK (not served here): why an ad failed to load. Every
// load here fails with NO_FILL, delivered by deliverNoFill on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Posts listener.onError(ad, NO_FILL) on the main thread; does nothing with no listener. */
    static void deliverNoFill(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, NO_FILL);
            }
        });
    }
}
