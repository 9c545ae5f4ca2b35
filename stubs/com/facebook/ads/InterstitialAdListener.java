// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// Listener for interstitial ads. With this stand-in only onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
