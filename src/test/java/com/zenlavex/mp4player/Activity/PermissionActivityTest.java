/*
 * Walks the first-run screen through three cases. A new user must tick the policy box before the
 * start button opens the home screen. A returning user is sent on after a short delay. A user
 * without the video permission is asked for it and moves on only after a grant. Policy acceptance
 * is stored in AppController, so it carries into the later builds within the test.
 */
package com.zenlavex.mp4player.Activity;

import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * A successful path both starts MainActivity and finishes the permission screen; one without
     * the other fails.
     */
    static void assertOpensHome(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void policyAndPermissionLeadHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_VIDEO);
        Activity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        View start = a.findViewById(R.id.btn_get_started);
        // Before the policy box is clicked, the button only toasts, stores nothing and starts
        // nothing.
        start.performClick();
        assertEquals("Accept the privacy policy.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppController.isPolicyAccepted());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.signup_policy).performClick();
        start.performClick();
        assertTrue(AppController.isPolicyAccepted());
        assertOpensHome(a);

        // A returning user goes straight on once the check passes.
        a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The policy is already accepted, so its layout is hidden and the move home is delayed;
        // the looper is advanced 500 ms to reach it.
        assertEquals(View.GONE, a.findViewById(R.id.privacy_policy_layout).getVisibility());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertOpensHome(a);

        // Without the permission it is asked for with 102; only a grant opens the home screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_MEDIA_VIDEO);
        a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // A second of looper time lets the delayed check run and issue the permission request.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        // Clears earlier starts so only the result handling below can produce an intent.
        shadowOf(a).clearNextStartedActivities();
        String[] p = {READ_MEDIA_VIDEO};
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED in PackageManager; only the grant
        // leads home.
        a.onRequestPermissionsResult(102, p, new int[]{-1});
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(102, p, new int[]{0});
        assertOpensHome(a);
    }
}
