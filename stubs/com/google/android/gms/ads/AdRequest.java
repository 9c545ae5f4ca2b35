// Stand-in for the Google Mobile Ads SDK, written for this project (the real SDK is not available here).
// An empty request; it carries no targeting data.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public Builder() {}

        public AdRequest build() { return new AdRequest(); }
    }
}
