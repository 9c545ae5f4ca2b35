// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// A plain FrameLayout (usable from XML layouts) with no ad behaviour.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) { super(context); }

    public NativeAdLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
