package com.zenlavex.mp4player.Advertize;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import free.video.player.videoplayer.R;

/**
 * One shared helper for banner and interstitial ads. Its context is the one last given to
 * getInstance.
 */
public class AdManager {
    private static AdManager instance;
    public Context context;
    private InterstitialAd interstitialAd;
    private int count;

    /**
     * Returns the single instance, created on the first call, holding the given context.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Starts loading a new interstitial, replacing the one prepared before.
     */
    public void prepareInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.InterstitialAdID));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts the call; on every n-th call shows the prepared interstitial if it has loaded, then
     * prepares the next one. The flag is not used.
     */
    public void showAd(Context context, int n, boolean flag) {
        count++;
        if (n > 0 && count % n == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            prepareInterstitial(context);
        }
    }

    public void loadBanner(AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
