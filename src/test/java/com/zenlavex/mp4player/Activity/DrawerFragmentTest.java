/*
 * Opens the main screen with the video permission granted and taps each navigation drawer row. For
 * each row it checks that the drawer ends closed and which screen, toast or dialog follows. Home
 * and an empty recent list only toast; once a recent path is added, the recent row starts a player
 * with that path. The stream row opens a dialog that stays up when the address is empty and starts
 * the player with the typed URL otherwise.
 */
package com.zenlavex.mp4player.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.*;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    MainActivity main;

    /**
     * Opens the drawer without animation, clicks the row and advances the looper a second so the
     * close runs. Returns the next started intent, or null when the row only toasted or showed a
     * dialog.
     */
    Intent tap(int row) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(row).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the frame Robolectric does not draw ends the close animation
        ShadowLooper.idleMainLooper();
        // Every row must close the drawer, whatever else it does.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.txt_app_version)).getText().toString());
        // Home starts nothing, so a null intent is expected alongside its toast.
        assertNull(tap(R.id.homeLinear));
        assertEquals("Home", ShadowToast.getTextOfLatestToast());
        assertNull(tap(R.id.recentLinear));
        assertEquals("No recently played video found", ShadowToast.getTextOfLatestToast());
        // Adding a recent path turns the same row from a toast into a player start carrying that
        // path.
        AppController.addRecentVideo("/v/a.mp4");
        assertEquals("/v/a.mp4", tap(R.id.recentLinear).getStringExtra("videoPath"));
        int[] rows = {R.id.favouritesLinear, R.id.settingsLinear, R.id.aboutUsLinear, R.id.moreAppsLinear};
        String[] screens = {".FavoriteActivity", ".SettingsActivity", ".AboutActivity", ".CustomAdsActivity"};
        // Only class name suffixes are compared; for example, the settings row must start a class
        // ending in ".SettingsActivity".
        for (int i = 0; i < 4; i++) {
            assertTrue(tap(rows[i]).getComponent().getClassName().endsWith(screens[i]));
        }
        assertEquals("market://details?id=" + main.getPackageName(), tap(R.id.rateUsLinear).getDataString());
        assertNull(tap(R.id.networkStreamLinear));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View play = dialog.getActionButton(DialogAction.POSITIVE);
        play.performClick();
        // The same dialog is still the latest after an empty play, so it neither closed nor was
        // replaced.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        String url = "http://x.y/a.mp4";
        ((EditText) dialog.getCustomView().findViewById(R.id.edFeedbackDetails)).setText(url);
        play.performClick();
        // The player start after a valid URL is posted, so the looper is idled before the intent
        // queue is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith(".DemoPlayer"));
        assertEquals(url, intent.getStringExtra("videoPath"));
    }
}
