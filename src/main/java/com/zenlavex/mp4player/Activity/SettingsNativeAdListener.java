/*
 * Native-ad callbacks for the settings screen. onAdLoaded does the real work: it inflates the ad
 * row into the activity's container, binds the ad's text, choices view and icon, and registers the
 * row for clicks. The remaining callbacks only log. It writes nativeAdLayout and adContainerView
 * back onto the activity.
 */
package com.zenlavex.mp4player.Activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeAdListener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

final class SettingsNativeAdListener implements NativeAdListener {
    final SettingsActivity activity;

    SettingsNativeAdListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public final void onMediaDownloaded(Ad ad) {
        Log.e("SettingActivity", "Native ad finished downloading all assets.");
    }

    public final void onError(Ad ad, AdError adError) {
        Log.e("SettingActivity", "Native ad failed to load: " + adError.getErrorMessage());
    }

    public final void onAdLoaded(Ad ad) {
        // Ignores a load for any ad other than the activity's current nativeBannerAd, and also
        // when that field is null.
        if (this.activity.nativeBannerAd == null || this.activity.nativeBannerAd != ad) {
            return;
        }
        Log.d("SettingActivity", "Native ad is loaded and ready to be displayed!");
        NativeBannerAd nativeAdBase = this.activity.nativeBannerAd;
        // Unregistering first drops any earlier view registration before
        // registerViewForInteraction binds the new row.
        nativeAdBase.unregisterView();
        this.activity.nativeAdLayout = this.activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added explicitly on the next line.
        this.activity.adContainerView = (LinearLayout) inflater.inflate(R.layout.native_banner_item, this.activity.nativeAdLayout, false);
        this.activity.nativeAdLayout.addView(this.activity.adContainerView);
        RelativeLayout adChoicesContainer = this.activity.adContainerView.findViewById(R.id.ad_choices_container);
        View adOptionsView = new AdOptionsView(this.activity, nativeAdBase, this.activity.nativeAdLayout);
        // The choices container is cleared first, so exactly one AdOptionsView sits at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = this.activity.adContainerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.activity.adContainerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.activity.adContainerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView adIconView = this.activity.adContainerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = this.activity.adContainerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAdBase.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeAdBase.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAdBase.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAdBase.getAdSocialContext());
        sponsoredLabel.setText(nativeAdBase.getSponsoredTranslation());
        // Only the title and the call-to-action button react to taps; the icon view is passed
        // separately to show the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAdBase.registerViewForInteraction(this.activity.adContainerView, adIconView, clickableViews);
    }

    public final void onAdClicked(Ad ad) {
        Log.d("SettingActivity", "Native ad clicked!");
    }

    public final void onLoggingImpression(Ad ad) {
        Log.d("SettingActivity", "Native ad impression logged!");
    }
}
