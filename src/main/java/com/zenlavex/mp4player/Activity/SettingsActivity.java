/*
 * Settings screen that shows the preferences stored in AppController as checkboxes and dialogs,
 * and writes each change straight back. onCreate loads a banner, a native banner ad and an
 * interstitial, then syncs the four checkboxes. SettingsNativeAdListener fills in the native
 * banner ad through this activity's fields. onClick dispatches on the tapped row's id: two rows
 * open single-choice dialogs, four rows flip a boolean setting, and two rows start other
 * activities, with the exclusion list also triggering an ad.
 */
package com.zenlavex.mp4player.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.InterstitialAds;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.LockView.LockSettings;

import free.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    AppCompatCheckBox floatingButtonCheckBox, progressBarPositionCheckBox,
            batteryClockCheckBox, autoPlayNextCheckBox;
    /**
     * Shared AdManager from getInstance, used here for the banner and for the ad shown after
     * opening the exclusion list.
     */
    AdManager adManager;
    /**
     * Created in onCreate and destroyed in onDestroy; SettingsNativeAdListener accepts a load only
     * if the loaded ad is this instance.
     */
    NativeBannerAd nativeBannerAd;
    /**
     * Both are set by SettingsNativeAdListener.onAdLoaded: the container found in this layout and
     * the inflated ad row added to it. Both stay null until an ad loads.
     */
    NativeAdLayout nativeAdLayout;
    LinearLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.action_settings);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(this::navigateBack);

        adManager = AdManager.getInstance(this);
        AdView mAdView = findViewById(R.id.adView);
        adManager.loadBanner(mAdView);

        // The listener holds this activity so it can inflate the ad into this screen's container
        // when loading finishes.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FB_NATIVE_BANNER_ID));
        NativeAdListener nativeAdListener = new SettingsNativeAdListener(this);
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();

        InterstitialAds.loadInterstitial(this.getApplicationContext());

        floatingButtonCheckBox = (AppCompatCheckBox) findViewById(R.id.floatingbutton_checkbox);
        progressBarPositionCheckBox = (AppCompatCheckBox) findViewById(R.id.progressbarposition_checkbox);
        batteryClockCheckBox = (AppCompatCheckBox) findViewById(R.id.batteryclock_checkbox);
        autoPlayNextCheckBox = (AppCompatCheckBox) findViewById(R.id.autoplaynext_checkbox);

        // The checkboxes only display state: they start from the stored values here, and onClick
        // re-reads the store after each toggle so the box matches the saved flag.
        floatingButtonCheckBox.setChecked(AppController.isFloatingButtonEnabled());
        progressBarPositionCheckBox.setChecked(AppController.isProgressBarPositionEnabled());
        batteryClockCheckBox.setChecked(AppController.isBatteryClockEnabled());
        autoPlayNextCheckBox.setChecked(AppController.isAutoPlayNextEnabled());
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Click handler for the settings rows, matched by view id; an id not listed in the switch is
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resumeplayback_lyt:
                // List order fixes the stored value: Yes is 0, No is 1 and Ask at Startup is 2,
                // and getResumePlaybackMode preselects the entry at that index.
                final List<String> resplaybackList = new ArrayList<>();
                resplaybackList.add("Yes");
                resplaybackList.add("No");
                resplaybackList.add("Ask at Startup");
                MaterialDialog.Builder adbuilder = new MaterialDialog.Builder(this);
                adbuilder.theme(Theme.LIGHT);
                // With autoDismiss off and alwaysCallSingleChoiceCallback set, tapping an entry
                // stores it at once while the dialog stays open; for example, tapping Ask at
                // Startup saves 2.
                adbuilder.autoDismiss(false);
                adbuilder.title(R.string.resume).items(resplaybackList)
                        .itemsCallbackSingleChoice(AppController.getResumePlaybackMode(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int selected, CharSequence text) {
                                AppController.setResumePlaybackMode(selected);
                                return false;
                            }
                        }).alwaysCallSingleChoiceCallback();
                adbuilder.show();
                adbuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppController.setResumePlaybackMode(AppController.getResumePlaybackMode());
                    }
                });
                adbuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppController.setResumePlaybackMode(-1);
                    }
                });
                break;

            case R.id.progressbar_lyt:
                // Flat is index 0 and Material is index 1; these are the values passed to
                // setProgressBarStyle.
                final List<String> progressbarList = new ArrayList<>();
                progressbarList.add("Flat");
                progressbarList.add("Material");
                MaterialDialog.Builder adbuilder1 = new MaterialDialog.Builder(this);
                adbuilder1.theme(Theme.LIGHT);
                adbuilder1.autoDismiss(false);
                adbuilder1.title("Progress bar").items(progressbarList)
                        .itemsCallbackSingleChoice(AppController.getProgressBarStyle(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int selected, CharSequence text) {
                                AppController.setProgressBarStyle(selected);
                                return false;
                            }
                        }).alwaysCallSingleChoiceCallback();
                adbuilder1.show();
                adbuilder1.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppController.setProgressBarStyle(AppController.getProgressBarStyle());
                    }
                });
                adbuilder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppController.setProgressBarStyle(-1);
                    }
                });

                break;

            case R.id.floatingbutton_lyt:
                // Each toggle row negates the stored flag and then sets the checkbox from the
                // store, not from the box's previous state.
                AppController.setFloatingButtonEnabled(!AppController.isFloatingButtonEnabled());
                floatingButtonCheckBox.setChecked(AppController.isFloatingButtonEnabled());
                break;

            case R.id.progressbar_position_lyt:
                AppController.setProgressBarPositionEnabled(!AppController.isProgressBarPositionEnabled());
                progressBarPositionCheckBox.setChecked(AppController.isProgressBarPositionEnabled());
                break;

            case R.id.lockapp_lyt:
                Intent i = new Intent(SettingsActivity.this, LockSettings.class);
                startActivity(i);
                break;

            case R.id.batteryclock_lyt:
                AppController.setBatteryClockEnabled(!AppController.isBatteryClockEnabled());
                batteryClockCheckBox.setChecked(AppController.isBatteryClockEnabled());
                break;

            case R.id.autoplaynext_lyt:
                AppController.setAutoPlayNextEnabled(!AppController.isAutoPlayNextEnabled());
                autoPlayNextCheckBox.setChecked(AppController.isAutoPlayNextEnabled());
                break;

            case R.id.excludemedia_lyt:
                Intent exList = new Intent(this, ExludeListActivity.class);
                startActivity(exList);
                // The fallback interval of 4 stays in effect if getAdInterval throws.
                int numberOfVideos = 4;
                try {
                    numberOfVideos = AppController.getAdInterval();
                } catch (Exception e) {
                }
                // The ad request runs right after startActivity, while the exclusion list is being
                // launched.
                adManager.showAd(this, numberOfVideos, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native ad before the activity is torn down.
        nativeBannerAd.destroy();
        super.onDestroy();
    }
}
