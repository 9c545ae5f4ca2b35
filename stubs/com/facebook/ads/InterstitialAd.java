// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// A load never fills: onError("No fill") is posted on the main looper to the listener set at that time.
// Never loaded, so show() displays nothing and returns false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError("No fill"));
        });
    }

    public boolean isAdLoaded() { return false; }

    public boolean show() { return false; }
}
