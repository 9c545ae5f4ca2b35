/*
 * Builds the home activity, presses back once, and asserts that it is finishing right away rather
 * than stopping on an exit ad first.
 */
package com.zenlavex.mp4player.Advertize;

import static org.junit.Assert.assertTrue;

import com.zenlavex.mp4player.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExitAdHelperTest {
    @Test
    public void backClosesHomeWithoutExitAd() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
