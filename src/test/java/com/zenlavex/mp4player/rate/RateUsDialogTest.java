/*
 * Drives the rate-us dialog through the real folder screen under Robolectric and checks what each
 * of its buttons starts. tap() rebuilds SubFolderActivity until a dialog is showing, clicks one
 * button, and returns the next activity the application started. The tests then check the store
 * link and the rated flag, that cancel starts nothing, that more apps opens CustomAdsActivity, and
 * that rateApp falls back to the web page when only that address resolves.
 */
package com.zenlavex.mp4player.rate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenlavex.mp4player.Activity.SubFolderActivity;
import com.zenlavex.mp4player.Advertize.CustomAds.CustomAdsActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.Utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the folder screen until it offers the rate dialog (1 in 6), taps label. */
    Intent tap(int label) {
        Dialog d = null;
        // The retry count is capped at 300 builds, so a dialog that never appears ends the loop
        // instead of spinning.
        for (int i = 0; i < 300 && (d == null || !d.isShowing()); i++) {
            Robolectric.buildActivity(SubFolderActivity.class).setup();
            d = ShadowDialog.getLatestDialog();
        }
        // Clears intents started by the activity setup, so only one started by the click is
        // returned.
        shadowOf(app).clearNextStartedActivities();
        d.findViewById(label).performClick();
        // Runs the posted dismissal and start before the checks that follow.
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rateCancelAndMoreApps() {
        Intent rate = tap(R.id.rateApp);
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertTrue(AppController.isAppRated());
        // Resets the flag that the rate tap set, before the remaining taps.
        AppController.setAppRated(false);
        // Cancel only closes the dialog, so no activity is started.
        assertNull(tap(R.id.cancel));
        assertEquals(CustomAdsActivity.class.getName(), tap(R.id.moreApp).getComponent().getClassName());
    }

    @Test
    public void rateOpensWebPageWhereNoStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checking on, an intent that no registered activity resolves cannot start, so only
        // the web address registered above can open.
        shadowOf(app).checkActivities(true);
        AppUtils.rateApp(app);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
