// Stand-in for the Facebook Audience Network SDK (not served here): an AdListener also told when a
// native ad's media has downloaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
