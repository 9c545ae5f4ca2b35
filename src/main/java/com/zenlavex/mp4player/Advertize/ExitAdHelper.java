/*
 * Loading starts in the constructor and runs once. onError does nothing, so after a failed load
 * exitAd stays null for the helper's lifetime.
 */
package com.zenlavex.mp4player.Advertize;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenlavex.mp4player.MainActivity;

import free.video.player.videoplayer.R;

/**
 * Loads the interstitial shown when leaving the home screen. exitAd stays null until it has loaded;
 * closing the shown ad finishes the activity.
 */
public class ExitAdHelper {
    public final MainActivity activity;
    public InterstitialAd exitAd;

    public ExitAdHelper(MainActivity activity) {
        this.activity = activity;
        final InterstitialAd ad = new InterstitialAd(activity, activity.getString(R.string.FB_INTERSTITIAl_ID));
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // The field is set only here, so a non-null exitAd is an ad that has finished
                // loading.
                exitAd = ad;
            }

            @Override
            public void onInterstitialDismissed(Ad dismissed) {
                // Qualified with ExitAdHelper.this because the listener is an anonymous inner
                // class. Finishing here makes closing the ad the way out of the activity.
                ExitAdHelper.this.activity.finish();
            }

            @Override
            public void onInterstitialDisplayed(Ad displayed) {
            }

            @Override
            public void onError(Ad failed, AdError error) {
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }

            @Override
            public void onLoggingImpression(Ad logged) {
            }
        });
        ad.loadAd();
    }
}
