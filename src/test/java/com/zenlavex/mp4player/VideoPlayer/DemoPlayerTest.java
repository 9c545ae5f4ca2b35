/*
 * Tests the player activity on real mp4 files: which item opens from the home list, the floating
 * button and favourites; how a saved position is resumed in each resume mode; and the equalizer
 * panel. The static helpers are shared with VideoPlayerControlsTest. open fills the static
 * DemoPlayer.videoList and starts at the first file. play keeps the ActivityController in ctl, so
 * a test can pause, stop and destroy the player. idle advances the main looper's clock. Eq shadows
 * Equalizer so that a band-level read which overflows under Robolectric returns instead of
 * throwing.
 */
package com.zenlavex.mp4player.VideoPlayer;

import static com.zenlavex.mp4player.TestMedia.mp4;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.Activity.FavoriteActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.TestMedia;
import com.zenlavex.mp4player.model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoPlayerTest.Eq.class)
public class DemoPlayerTest {
    /** Robolectric's equalizer writes 4 bytes into a band level's 2; such reads answer 0. */
    @Implements(Equalizer.class)
    public static class Eq extends ShadowEqualizer {
        @Implementation
        protected int native_getParameter(int ps, byte[] p, int vs, byte[] v) {
            try {
                return super.native_getParameter(ps, p, vs, v);
            } catch (ArrayIndexOutOfBoundsException e) {
                return 2;
            }
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static, so helpers and tests share the most recently built controller; each play overwrites
     * it.
     */
    static ActivityController<DemoPlayer> ctl;

    public static DemoPlayer play(Intent intent) {
        return (ctl = Robolectric.buildActivity(DemoPlayer.class, intent)).setup().get();
    }

    /** DemoPlayer on these files, started at the first. */
    static DemoPlayer open(File... list) {
        // A new list replaces any list from an earlier test, and the files are then added in
        // argument order.
        DemoPlayer.videoList = new ArrayList<>();
        for (File f : list) DemoPlayer.videoList.add(new VideoItem(f.getPath()));
        // videoPath names the file to start with, here always list[0].
        return play(new Intent().putExtra("videoPath", list[0].getPath()));
    }

    public static MainActivity home() {
        // The permission is granted first, so home loads its list without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle(long ms) {
        // Moves the looper clock forward by ms and runs everything due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listFloatingButtonAndFavouritesOpenTheRightItem() throws Exception {
        File a = mp4(tmp.getRoot(), "a.mp4", 5), c = mp4(tmp.getRoot(), "c.mp4", 5);
        TestMedia.serve(a, mp4(tmp.getRoot(), "b.mp4", 5), c);
        MainActivity m = home();
        RecyclerView rv = m.findViewById(R.id.videoRecyclerView);
        // Waits up to 300 rounds of 10 ms real time, driving the looper each round, until three
        // rows are laid out.
        for (int i = 0; i < 300 && rv.getChildCount() < 3; i++) {
            Thread.sleep(10);
            idle(0);
        }
        View row = rv.getChildAt(1);
        // Clicking the middle row must open the player at window index 1, over the full three-item
        // list, with that row's title.
        row.performClick();
        DemoPlayer p = play(shadowOf(m).getNextStartedActivity());
        assertEquals(3, DemoPlayer.videoList.size());
        assertEquals(1, p.exoPlayer.getCurrentWindowIndex());
        assertEquals(text(row, R.id.video_title), p.getTitle());

        // The floating button replays the video just opened, again at index 1.
        m.findViewById(R.id.floating_action_button).performClick();
        assertEquals(1, play(shadowOf(m).getNextStartedActivity()).exoPlayer.getCurrentWindowIndex());

        AppController.addFavorite(a.getPath());
        AppController.addFavorite(c.getPath());
        FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ((RecyclerView) f.findViewById(R.id.excludeRecyclerView)).getChildAt(1).performLongClick();
        // After a long click on the second favourite starts selection, the play action opens that
        // file, c, so the current window's path must be c's.
        f.actionModeCallback.onActionItemClicked(null, new RoboMenuItem(R.id.menu_play));
        p = play(shadowOf(f).getNextStartedActivity());
        assertEquals(c.getPath(), DemoPlayer.videoList.get(p.exoPlayer.getCurrentWindowIndex()).path);
    }

    @Test
    public void resumeReopensAt40sWhenYesAndAt0WhenNo() throws Exception {
        File a = mp4(tmp.getRoot(), "a.mp4", 60);
        DemoPlayer p = open(a);
        // Each forward click jumps 10 s, so four reach 40 s; tearing down through destroy stores
        // that position for the next open.
        for (int i = 0; i < 4; i++) click(p, R.id.exo_ffwd_custom);
        ctl.pause().stop().destroy();
        p = open(a);
        assertEquals(40000, p.exoPlayer.getCurrentPosition(), 200);
        // Two more jumps reach the 60 s end, after which reopening starts at 0.
        for (int i = 0; i < 2; i++) click(p, R.id.exo_ffwd_custom);
        ctl.pause().stop().destroy();
        assertEquals(0, open(a).exoPlayer.getCurrentPosition(), 200);
        // In resume mode 1, reopening also starts at 0.
        AppController.setResumePlaybackMode(1);
        assertEquals(0, open(a).exoPlayer.getCurrentPosition(), 200);
    }

    @Test
    public void askModeOffersResumeAndStartOver() throws Exception {
        File a = mp4(tmp.getRoot(), "a.mp4", 60);
        AppController.setVideoPosition(a.getPath(), 40000);
        AppController.setResumePlaybackMode(2);
        // A stored 40 s position with mode 2 makes each open wait on a dialog with playback
        // stopped: positive resumes at 40 s, negative restarts at 0.
        for (DialogAction act : new DialogAction[]{DialogAction.POSITIVE, DialogAction.NEGATIVE}) {
            DemoPlayer p = open(a);
            assertFalse(p.isPlaying);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(act).performClick();
            assertTrue(p.isPlaying);
            assertEquals(act == DialogAction.POSITIVE ? 40000 : 0, p.exoPlayer.getCurrentPosition(), 200);
        }
    }

    @Test
    public void equalizerOpensAndCloses() throws Exception {
        DemoPlayer p = open(mp4(tmp.getRoot(), "a.mp4", 60));
        View bands = p.findViewById(R.id.equalizer_bands), bottom = p.findViewById(R.id.bottom_playback_controller_root);
        // The menu item shows the band panel, fills it with labels and hides the bottom controls;
        // label text and the sleep icon tint must be white.
        shadowOf(p).clickMenuItem(R.id.menu_equalizer);
        assertEquals(View.VISIBLE, ((View) bands.getParent()).getVisibility());
        assertTrue(((android.view.ViewGroup) bands).getChildCount() > 0);
        assertEquals(Color.WHITE, ((TextView) ((android.view.ViewGroup) bands).getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ImageView) p.findViewById(R.id.sleep_timer)).getImageTintList().getDefaultColor());
        assertEquals(View.GONE, bottom.getVisibility());
        // The close button reverses both visibility changes.
        click(p, R.id.equalizer_close);
        assertEquals(View.GONE, ((View) bands.getParent()).getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
