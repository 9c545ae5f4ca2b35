/*
 * Drives the PIN lock across its screens. The settings row opens LockSettings, and a PIN saved
 * there makes the next home start launch LockScreenActivity with Type set to Unlock. That screen
 * finishes only on the matching PIN. The helpers build an activity from an intent, and fill the
 * shared PIN field before clicking a button, so both screens are driven the same way.
 */
package com.zenlavex.mp4player.LockView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenlavex.mp4player.Activity.SettingsActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    /**
     * setup runs create through resume, so the click listeners are wired before any click.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void enter(Activity a, String pin, int button) {
        ((EditText) a.findViewById(R.id.pinEditText)).setText(pin);
        a.findViewById(button).performClick();
    }

    @Test
    public void pinLocksHomeUntilTurnedOff() {
        // The video read permission is granted up front, so MainActivity starts without requesting
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        SettingsActivity settings = start(SettingsActivity.class, null);
        settings.findViewById(R.id.lockapp_lyt).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        enter(start(LockSettings.class, open), "1234", R.id.lockButton);
        Intent lock = shadowOf(start(MainActivity.class, null)).getNextStartedActivity();
        assertEquals("Unlock", lock.getStringExtra("Type"));
        LockScreenActivity screen = start(LockScreenActivity.class, lock);
        // A wrong PIN keeps the screen open and toasts the error; the right one finishes it.
        enter(screen, "9999", R.id.unlockButton);
        assertFalse(screen.isFinishing());
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        enter(screen, "1234", R.id.unlockButton);
        assertTrue(screen.isFinishing());
        // Pressing lock again on a fresh LockSettings, without entering a PIN, turns the lock off:
        // the next home start launches no activity.
        start(LockSettings.class, open).findViewById(R.id.lockButton).performClick();
        assertNull(shadowOf(start(MainActivity.class, null)).getNextStartedActivity());
    }

    @Test
    public void emptyPinRefusedAndBackLeaves() {
        LockSettings settings = start(LockSettings.class, null);
        enter(settings, "", R.id.lockButton);
        assertEquals("Enter a PIN first", ShadowToast.getTextOfLatestToast());
        // Both must be false: an empty PIN neither enables the lock nor closes the settings
        // screen.
        assertFalse(AppController.isLockEnabled() || settings.isFinishing());
        LockScreenActivity screen = start(LockScreenActivity.class, null);
        enter(screen, "", R.id.unlockButton); // no default PIN
        assertFalse(screen.isFinishing());
        // Back leaves the lock screen even though it was never unlocked.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
