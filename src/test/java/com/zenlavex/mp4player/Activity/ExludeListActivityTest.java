/*
 * Checks that ticking a folder in the scan exclusion list drops its video from the main screen's
 * list, and ticking it again brings the video back. Two folders with one video each are set up and
 * the main activity loads both. Settings then opens the exclusion screen. The main activity is
 * paused around each visit and resumed after it, then its list is polled until it has the expected
 * size.
 */
package com.zenlavex.mp4player.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mp4player.*;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExludeListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 250 times, sleeping 20 ms and draining the main looper each round, about 5 s at
     * most. Then it fails if the condition is still false; idling delivers results that background
     * loading posts to the main thread.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the scan list from settings, ticks the first folder and leaves. */
    static void toggleFirst(SettingsActivity settings, ActivityController<MainActivity> main) throws Exception {
        // Paused before the visit so the resume at the end gives the main screen a fresh resume.
        main.pause();
        settings.findViewById(R.id.excludemedia_lyt).performClick();
        // Built from the intent settings actually started, so the row click must have started one.
        ActivityController<ExludeListActivity> list = Robolectric.buildActivity(ExludeListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        RecyclerView rows = list.get().findViewById(R.id.excludeRecyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        TextView first = rows.getChildAt(0).findViewById(R.id.excludeFolderName);
        assertEquals("Alpha", first.getText().toString()); // served second
        // Ticking the first row's checkbox flips Alpha between excluded and included on each call.
        rows.getChildAt(0).findViewById(R.id.excludeCheckBox).performClick();
        // The exclusion screen is torn down fully before the view type is checked, so any teardown
        // writes have already happened.
        list.pause().stop().destroy();
        assertEquals("time_viewtype", AppController.getViewType());
        main.resume();
    }

    @Test
    public void excludedFolderLeavesHomeListUntilIncluded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        File beta = TestMedia.mp4(new File(tmp.getRoot(), "beta"), "b.mp4", 1);
        TestMedia.serve(beta, TestMedia.mp4(new File(tmp.getRoot(), "Alpha"), "a.mp4", 1));
        // Set before launch so each visit can be checked to leave this value as it was.
        AppController.setViewType("time_viewtype");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.videoList.size() == 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        toggleFirst(settings, main);
        // After the first toggle, only beta's file may remain.
        waitFor(() -> MainActivity.videoList.size() == 1);
        assertEquals(beta.getPath(), MainActivity.videoList.get(0).path);
        toggleFirst(settings, main);
        waitFor(() -> MainActivity.videoList.size() == 2);
    }
}
