// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// Listener for native (banner) ads. With this stand-in only onError is ever called.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
