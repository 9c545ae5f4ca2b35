// Stand-in for the Google Mobile Ads SDK, written for this project (the real SDK is not available here).
// Callbacks with empty defaults. With this stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}

    public void onAdOpened() {}
}
