package com.zenlavex.mp4player;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import free.video.player.videoplayer.R;

/**
 * Holds one interstitial at a time in a static field. Each loadInterstitial call destroys it and
 * replaces it with a new instance built for the given context.
 */
public class InterstitialAds {
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static String tag = "a";
    public static void loadInterstitial(final Context context) {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.FB_INTERSTITIAl_ID));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(tag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(tag, "Interstitial ad dismissed.");
            }

            // A failed load is only logged, and nothing retries it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad that loaded, not whatever the static field holds now.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                ((com.facebook.ads.InterstitialAd) ad).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(tag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(tag, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }
}
