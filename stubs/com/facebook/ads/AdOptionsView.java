// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// A plain, empty view; it never shows the ad-choices icon.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) { super(context); }
}
