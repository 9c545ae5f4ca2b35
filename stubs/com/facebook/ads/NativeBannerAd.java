// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// A load never fills: onError("No fill") is posted on the main looper to the listener set at that time.
// Never loaded, so the text getters return null, hasCallToAction() is false and view registration does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {}

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError("No fill"));
        });
    }

    public void unregisterView() {}

    public String getAdCallToAction() { return null; }

    public boolean hasCallToAction() { return false; }

    public String getAdvertiserName() { return null; }

    public String getAdSocialContext() { return null; }

    public String getSponsoredTranslation() { return null; }

    public void registerViewForInteraction(View view, AdIconView icon, List<View> clickableViews) {}
}
