// Stand-in for the Facebook Audience Network SDK (not served here): an AdListener also told when an
// interstitial is shown and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
