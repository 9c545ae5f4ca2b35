// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// Marker type for an ad; carries nothing.
package com.facebook.ads;

public interface Ad {}
