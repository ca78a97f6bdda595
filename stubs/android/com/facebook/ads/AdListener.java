// Stand-in for the Facebook Audience Network SDK (not served here): told about an ad's load,
// clicks and impressions. Only onError is ever called here (no fill).
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
