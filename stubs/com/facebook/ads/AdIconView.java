// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// A plain, empty view (usable from XML layouts); it never shows an icon.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) { super(context); }

    public AdIconView(Context context, AttributeSet attrs) { super(context, attrs); }
}
