/*
 * Builds the navigation drawer's content and wires each entry to this fragment's onClick. onClick
 * closes the drawer, then opens an activity, shows a toast, rates the app, asks the host activity
 * to act, or opens a dialog that takes a stream URL. The host must call setupDrawer with its
 * DrawerLayout and Toolbar. That call attaches an ActionBarDrawerToggle that fades the toolbar
 * while the drawer slides and refreshes the options menu on open and close. The context field set
 * in onCreateView is used by onClick and the dialogs, so clicks rely on the view having been
 * created.
 */
package com.zenlavex.mp4player.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.Advertize.CustomAds.CustomAdsActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.Utils.AppUtils;

import free.video.player.videoplayer.R;

public class DrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * The ad helper is fetched in onCreateView and used after the settings screen is opened.
     */
    private AdManager adsHelper;
    Context context;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private int selectedPosition = 1;
    public TextView versionText;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_layout, container, false);
        // The host activity is kept as the context for later intents, dialogs and ads.
        this.context = this.getActivity();
        this.adsHelper = AdManager.getInstance(this.context);
        this.versionText = view.findViewById(R.id.txt_app_version);

        LinearLayout homeLinear = view.findViewById(R.id.homeLinear);
        LinearLayout favouritesLinear = view.findViewById(R.id.favouritesLinear);
        LinearLayout networkStreamLinear = view.findViewById(R.id.networkStreamLinear);
        LinearLayout recentLinear = view.findViewById(R.id.recentLinear);
        LinearLayout settingsLinear = view.findViewById(R.id.settingsLinear);
        LinearLayout rateUsLinear = view.findViewById(R.id.rateUsLinear);
        LinearLayout moreAppsLinear = view.findViewById(R.id.moreAppsLinear);
        LinearLayout aboutUsLinear = view.findViewById(R.id.aboutUsLinear);

        homeLinear.setOnClickListener(this);
        favouritesLinear.setOnClickListener(this);
        networkStreamLinear.setOnClickListener(this);
        recentLinear.setOnClickListener(this);
        settingsLinear.setOnClickListener(this);
        rateUsLinear.setOnClickListener(this);
        moreAppsLinear.setOnClickListener(this);
        aboutUsLinear.setOnClickListener(this);

        // If the package lookup fails, the version label is hidden rather than shown without a
        // number.
        try {
            String appVersion = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName;
            this.versionText.setText("Version " + appVersion);
        } catch (Exception e) {
            this.versionText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The host calls this method, which stores the DrawerLayout that onClick and toggleDrawer use
     * later.
     */
    public final void setupDrawer(DrawerLayout drawerLayout, final Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.drawerToggle = new ActionBarDrawerToggle(this.getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public final void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the host rebuild its menu for the new drawer
                // state.
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The toolbar fades toward half opacity as the drawer opens. A slideOffset of 0
                // gives alpha 1.0, 0.5 gives 0.75, and a fully open drawer at 1.0 gives 0.5.
                toolbar.setAlpha(1.0f - (slideOffset / 2.0f));
            }
        };
        // Turn the drawer indicator on and show the matching icon
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        // toggleDrawer becomes the listener that the toggle uses for toolbar navigation clicks.
        this.drawerToggle.setToolbarNavigationClickListener((View v) -> this.toggleDrawer(v));

        // Registering the toggle as a drawer listener is what delivers the open, close and slide
        // callbacks above.
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        // syncState is posted so that it runs after the current layout pass, when the drawer's
        // open or closed state is settled.
        this.drawerLayout.post(new Runnable() {
            @Override
            public final void run() {
                // Sync the toggle with the current drawer state
                DrawerFragment.this.drawerToggle.syncState();
            }
        });
    }

    private void toggleDrawer(View view) {
        // Only the start-side drawer is checked and opened, while closeDrawers closes any open
        // drawer.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawers();
        } else {
            this.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed before any action. If setupDrawer has not run, drawerLayout is
        // null, and the resulting exception is ignored so the click still proceeds.
        try {
            this.drawerLayout.closeDrawers();
        } catch (Exception e) {
        }

        switch (v.getId()) {
            case R.id.aboutUsLinear:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.favouritesLinear:
                startActivity(new Intent(context, FavoriteActivity.class));
                break;
            case R.id.homeLinear:
                Toast.makeText(getActivity(), "Home", Toast.LENGTH_SHORT).show();
                break;
            case R.id.moreAppsLinear:
                startActivity(new Intent(context, CustomAdsActivity.class));
                break;
            case R.id.networkStreamLinear:
                // The stream dialog and its input field are built anew on each tap.
                View dialogLayout = LayoutInflater.from(context).inflate(R.layout.stream_dialog, null, false);
                final EditText streamUrlText = dialogLayout.findViewById(R.id.edFeedbackDetails);
                MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(context);
                // With autoDismiss off, Play leaves this dialog open beneath the stream dialog,
                // and Cancel closes it explicitly.
                mBuilder.autoDismiss(false);
                mBuilder.title(R.string.network_stream).customView(dialogLayout, false)
                        .positiveText("Play")
                        .positiveColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .negativeText("Cancel")
                        .negativeColor(ContextCompat.getColor(context, R.color.black))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                String s = streamUrlText.getText().toString();
                                // Blank input is ignored without any message. Otherwise the URL
                                // goes to a StreamMediaDialog that setCancelable(false) keeps from
                                // closing on back or outside taps.
                                if (!TextUtils.isEmpty(s)) {
                                    StreamMediaDialog streamMediaDialog = new StreamMediaDialog(s, DrawerFragment.this.context, false);
                                    streamMediaDialog.setCancelable(false);
                                    streamMediaDialog.show();
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                mBuilder.show();
                break;
            case R.id.recentLinear:
                ((MainActivity) getActivity()).floatingButtonClick(v);
                break;
            case R.id.rateUsLinear:
                AppUtils.rateApp(context);
                break;
            case R.id.settingsLinear:
                startActivity(new Intent(context, SettingsActivity.class));
                // The value 4 is the fallback used when AppController.getAdType throws.
                int adType = 4;
                try {
                    adType = AppController.getAdType();
                } catch (Exception e) {
                }
                // The ad is requested right after the settings activity is started.
                adsHelper.showAd(context, adType, false);
                break;
        }
    }
}
