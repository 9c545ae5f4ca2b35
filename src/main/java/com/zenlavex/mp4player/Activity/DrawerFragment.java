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
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.Advertize.CustomAds.CustomAdsActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.Utils.AppUtils;

import free.video.player.videoplayer.R;

/**
 * Navigation drawer content. Each row closes the drawer and then opens its screen, dialog or
 * action.
 */
public class DrawerFragment extends Fragment implements View.OnClickListener {
    private AdManager adsHelper;
    Context context;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private int selectedPosition = 1;
    public TextView versionText;

    @Override
    public final void a(Bundle bundle) {
        super.a(bundle);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.drawer_layout, container, false);
        // context is assigned only here, when the view is built, so click handlers must not run
        // before this.
        this.context = this.d();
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

        // If the package lookup throws, the version label is hidden.
        try {
            String appVersion = this.d().getPackageManager().getPackageInfo(this.d().getPackageName(), 0).versionName;
            this.versionText.setText("Version " + appVersion);
        } catch (Exception e) {
            this.versionText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Must be called before drawer clicks can close the drawer, since drawerLayout and
     * drawerToggle are only set here.
     */
    public final void setupDrawer(DrawerLayout drawerLayout, final Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.drawerToggle = new ActionBarDrawerToggle(this.d(), drawerLayout, toolbar) {
            @Override
            public final void a(View drawerView) {
                super.a(drawerView);
                DrawerFragment.this.d().invalidateOptionsMenu();
            }

            @Override
            public final void b(View drawerView) {
                super.b(drawerView);
                DrawerFragment.this.d().invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity as the drawer opens. For example, slideOffset
                // 0 gives alpha 1.0, 0.5 gives 0.75, and 1 gives 0.5.
                toolbar.setAlpha(1.0f - (slideOffset / 2.0f));
            }
        };
        // Turn the drawer indicator on and show the matching icon
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (!toggle.c_3) {
            toggle.a(toggle.b, toggle.a.c() ? toggle.e : toggle.d);
            toggle.c_3 = true;
        }
        this.drawerToggle.f = (View v) -> this.toggleDrawer(v);

        this.drawerLayout.a(this.drawerToggle);
        // Queued on the view's message loop, so it runs after setupDrawer has returned and the
        // listener has been added.
        this.drawerLayout.post(new Runnable() {
            @Override
            public final void run() {
                // Sync the toggle with the current drawer state
                ActionBarDrawerToggle drawerToggle = DrawerFragment.this.drawerToggle;
                if (drawerToggle.a.c()) {
                    drawerToggle.a(1.0f);
                } else {
                    drawerToggle.a(0.0f);
                }
                if (drawerToggle.c_3) {
                    drawerToggle.a(drawerToggle.b, drawerToggle.a.c() ? drawerToggle.e : drawerToggle.d);
                }
            }
        });
    }

    private void toggleDrawer(View view) {
        if (this.drawerLayout.d()) {
            this.drawerLayout.b();
        } else {
            this.drawerLayout.a();
        }
    }

    @Override
    public final void i() {
        super.i();
    }

    /**
     * Closing the drawer is wrapped because drawerLayout stays null until setupDrawer runs. The
     * click still goes ahead in that case.
     */
    @Override
    public void onClick(View v) {
        try {
            this.drawerLayout.b();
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
                Toast.makeText(d(), "Home", Toast.LENGTH_SHORT).show();
                break;
            case R.id.moreAppsLinear:
                startActivity(new Intent(context, CustomAdsActivity.class));
                break;
            case R.id.networkStreamLinear:
                View dialogLayout = LayoutInflater.from(context).inflate(R.layout.stream_dialog, (ViewGroup) null, false);
                final EditText feedbackEdText = dialogLayout.findViewById(R.id.edFeedbackDetails);
                MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(context);
                mBuilder.d();
                mBuilder.a(R.string.network_stream).customView(dialogLayout, false)
                        .b("Play")
                        .c(ContextCompat.getColor(context, R.color.colorAccent))
                        .c("Cancel")
                        .d(ContextCompat.getColor(context, R.color.black))
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                String s = feedbackEdText.getText().toString();
                                // Empty input does nothing and leaves the dialog up.
                                if (!TextUtils.isEmpty(s)) {
                                    StreamMediaDialog streamMediaDialog = new StreamMediaDialog(s, DrawerFragment.this.context, false);
                                    // The stream dialog cannot be cancelled by the user, so it has
                                    // to close itself.
                                    streamMediaDialog.setCancelable(false);
                                    streamMediaDialog.show();
                                }
                            }
                        })
                        .b(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                mBuilder.f();
                break;
            case R.id.rateUsLinear:
                AppUtils.rateApp(context);
                break;
            case R.id.settingsLinear:
                startActivity(new Intent(context, SettingsActivity.class));
                // 4 is the fallback when AppController.getAdType throws.
                int adType = 4;
                try {
                    adType = AppController.getAdType();
                } catch (Exception e) {
                }
                adsHelper.showAd(context, adType, false);
                break;
        }
    }
}
