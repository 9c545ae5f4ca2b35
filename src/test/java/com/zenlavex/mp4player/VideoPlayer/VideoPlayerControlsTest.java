/*
 * Drives the player's on-screen controls with clicks, synthetic swipes and looper time. It covers
 * seek buttons and the progress bar, prev and next with their limit toasts, rotation keeping the
 * same activity, swipe seeking, volume and brightness, taps toggling and auto-hiding the controls,
 * the volume dialog, the rotate and lock buttons, the sleep timer, and end-of-video handling under
 * its settings. It reuses DemoPlayerTest's open, click, idle, ctl and Eq. swipe and choose are the
 * gesture and dialog-pick helpers, and ticking reads the controls' sleep handler to prove that no
 * countdown is left queued.
 */
package com.zenlavex.mp4player.VideoPlayer;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenlavex.mp4player.TestMedia.mp4;
import static com.zenlavex.mp4player.VideoPlayer.DemoPlayerTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zenlavex.mp4player.AppController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoPlayerTest.Eq.class)
public class VideoPlayerControlsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File video(String name, int seconds) throws Exception {
        return mp4(tmp.getRoot(), name, seconds);
    }

    /** A finger from (x1, y1) to (x2, y2), in fractions of the view's size, then a pause. */
    static void swipe(View v, float x1, float y1, float x2, float y2) {
        // All events share one down time t and are spaced 20 ms apart.
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), h = v.getHeight();
        for (int i = 0; i <= 6; i++) {
            // Seven events are sent. i=0 is ACTION_DOWN (0) at the start point; i=1 to 5 are
            // ACTION_MOVE (2) at fractions 0.2 to 1.0; i=6 is ACTION_UP (1) at the end point,
            // since f stays 1. With equal start and end points the gesture is a tap.
            float f = Math.min(i, 5) / 5f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? 0 : i == 6 ? 1 : 2,
                    w * (x1 + (x2 - x1) * f), h * (y1 + (y2 - y1) * f), 0));
        }
        // The 500 ms idle runs what the gesture posted before the caller reads the result.
        idle(500);
    }

    static void choose(int item) {
        // The 20 ms idle runs pending layout first, since findViewHolderForAdapterPosition returns
        // null for an item not yet laid out.
        idle(20);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView()
                .findViewHolderForAdapterPosition(item).itemView.performClick();
        idle(0);
    }

    @Test
    public void buttonsBarAndLabelsMoveThePlayer() throws Exception {
        DemoPlayer p = open(video("a.mp4", 15), video("b.mp4", 60));
        SimpleExoPlayer x = p.exoPlayer;
        // The first play click stops playback and shows a dialog.
        click(p, R.id.exo_play_custom);
        assertFalse(p.isPlaying);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(p, R.id.exo_ffwd_custom);
        assertEquals(10000, x.getCurrentPosition(), 100);
        click(p, R.id.exo_ffwd_custom);
        // Forward clamps at the 15 s end, so the second jump gives exactly 15000, and two rewinds
        // from there clamp at 0.
        assertEquals(15000, x.getCurrentPosition());
        click(p, R.id.exo_rew_custom);
        click(p, R.id.exo_rew_custom);
        assertEquals(0, x.getCurrentPosition());
        click(p, R.id.exo_play_custom);
        // After 1.5 s of play the position label reads one second, and the duration label shows
        // the 15 s length.
        idle(1500);
        assertEquals("00:01", text(p.getWindow().getDecorView(), R.id.exo_position_custom));
        assertEquals("00:15", text(p.getWindow().getDecorView(), R.id.exo_duration_custom));
        click(p, R.id.exo_prev_custom);
        assertEquals("No more prev Videos", ShadowToast.getTextOfLatestToast());
        click(p, R.id.exo_next_custom);
        Configuration land = new Configuration(p.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange must hand back the same instance, so rotation keeps the activity and
        // its state, including the title of the next video.
        assertSame(p, ctl.configurationChange(land).get());
        assertEquals("b.mp4", p.getTitle());
        click(p, R.id.exo_next_custom);
        assertEquals("No more next Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(1, x.getCurrentWindowIndex());
        idle(200);
        // Dragging the bar from 20% to 50% of its width lands near half of b's 60 s; adding the
        // 500 ms played during the swipe's idle gives about 30500.
        swipe(p.findViewById(R.id.exo_progress_custom), .2f, .5f, .5f, .5f);
        assertEquals(30500, x.getCurrentPosition(), 500);
    }

    @Test
    public void swipesSeekSetVolumeAndBrightnessAndTapsToggleControls() throws Exception {
        DemoPlayer p = open(video("a.mp4", 60));
        View touch = p.findViewById(R.id.touch_view), controls = p.findViewById(R.id.custom_control_root);
        long before = p.exoPlayer.getCurrentPosition();
        swipe(touch, .25f, .5f, .75f, .5f);
        // Subtracting the 500 ms played during the swipe's idle leaves the jump itself: a
        // half-width swipe seeks 30 s, shown as +30s.
        long jump = p.exoPlayer.getCurrentPosition() - 500 - before;
        assertEquals(30000, jump, 100);
        assertEquals("+" + jump / 1000 + "s", text(touch.getRootView(), R.id.app_video_fastForward));
        AudioManager am = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // An upward swipe over half the height on the right raises volume by half the maximum,
        // capped at the maximum.
        swipe(touch, .8f, .75f, .8f, .25f);
        assertEquals(Math.min(max, volume + max / 2), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The same swipe on the left side sets window brightness to full, 1f.
        swipe(touch, .2f, .75f, .2f, .25f);
        assertEquals(1f, p.getWindow().getAttributes().screenBrightness, 0.01);
        // Taps toggle the controls: visible after the first and third taps and gone after the
        // second; 5 s later they hide on their own.
        for (int i = 0; i < 3; i++) {
            swipe(touch, .5f, .5f, .5f, .5f);
            assertEquals(i == 1 ? GONE : VISIBLE, controls.getVisibility());
        }
        idle(5000);
        assertEquals(GONE, controls.getVisibility());
    }

    @Test
    public void volumeDialogRotateLockAndSleepTimer() throws Exception {
        // Auto-play next is on, so the 5 s video's end does not finish the player before the timer
        // does.
        AppController.setAutoPlayNextEnabled(true);
        DemoPlayer p = open(video("a.mp4", 5));
        click(p, R.id.volume_control);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SeekBar) d.findViewById(R.id.playbackspeed_progress)).setProgress(100);
        AudioManager am = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        // Progress 100 maps to full stream volume and the label 100%.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100%", text(d.getWindow().getDecorView(), R.id.txt_currentVolume));
        d.findViewById(R.id.volumeControl_close).performClick();
        assertFalse(d.isShowing());
        click(p, R.id.exo_rotate_controller);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        View bottom = p.findViewById(R.id.bottom_playback_controller_root);
        // With the lock on, a tap plus 5 s leaves the bottom bar hidden; unlocking shows it again.
        click(p, R.id.exo_lock_controller);
        swipe(p.findViewById(R.id.touch_view), .5f, .5f, .5f, .5f);
        idle(5000);
        assertEquals(GONE, bottom.getVisibility());
        click(p, R.id.exo_lock_controller);
        assertEquals(VISIBLE, bottom.getVisibility());
        click(p, R.id.sleep_timer);
        choose(1);
        // The player must still be open after 898.5 s and be finishing one second later, so the
        // chosen timer fires within that second; once fired, no sleep callback may stay queued.
        idle(898_500);
        assertFalse(p.isFinishing());
        idle(1000);
        assertTrue(p.isFinishing());
        assertFalse(ticking(p));
    }

    static boolean ticking(DemoPlayer p) {
        VideoPlayerControls c = ReflectionHelpers.getField(p, "controls");
        return c.sleepHandler.hasCallbacks(c.sleepTicker);
    }

    @Test
    public void everySleepLabelCountsDownItsOwnMinutes() throws Exception {
        AppController.setAutoPlayNextEnabled(true);
        DemoPlayer p = open(video("a.mp4", 5));
        String[] labels = p.getResources().getStringArray(R.array.sleeptimerlist);
        TextView label = p.findViewById(R.id.txt_sleep_time);
        // Labels are picked from last to first and parsed by stripping min. A 0 hides the label,
        // and n minutes shows n-1:59; for example, a 15min label would read 14:59.
        for (int i = labels.length; i-- > 0; ) {
            click(p, R.id.sleep_timer);
            choose(i);
            int min = Integer.parseInt(labels[i].replace("min", ""));
            assertEquals(min == 0 ? GONE : VISIBLE, label.getVisibility());
            if (min > 0) assertEquals(String.format("%02d:59", min - 1), label.getText().toString());
        }
        // After every pick, no sleep callback may remain queued.
        assertFalse(ticking(p));
    }

    @Test
    public void endMarksWatchedAndFinishesUnlessAutoPlayNextAndSettingsPickTheBarAndClock() throws Exception {
        File a = video("a.mp4", 2);
        // A sticky battery broadcast with level 40 of scale 50 makes the clock label end in 80%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        DemoPlayer p = open(a);
        SeekBar bar = p.findViewById(R.id.exo_progress_custom);
        View row = (View) bar.getParent();
        // By default the bar's row is the first child of its parent and the bar has a thumb.
        assertEquals(0, ((android.view.ViewGroup) row.getParent()).indexOfChild(row));
        assertNotNull(bar.getThumb());
        // After 2.5 s the 2 s video has ended: it is marked watched and, without auto-play next,
        // the player finishes.
        idle(2500);
        assertTrue(AppController.isWatched(a.getPath()));
        assertTrue(p.isFinishing());
        assertTrue(text(row.getRootView(), R.id.txt_battery_clock).endsWith("  80%"));
        // These settings switch off the clock, play the next file on end, move the bar row to
        // index 1, and set style 0, which drops the thumb.
        AppController.setBatteryClockEnabled(false);
        AppController.setAutoPlayNextEnabled(true);
        AppController.setProgressBarPositionEnabled(true);
        AppController.setProgressBarStyle(0);
        p = open(a, video("b.mp4", 3));
        assertEquals(GONE, p.findViewById(R.id.txt_battery_clock).getVisibility());
        // a ends after 2 s and b starts with its 3 s duration shown; 3.5 s later b is also marked
        // watched, yet the player stays open.
        idle(2500);
        assertEquals("b.mp4", p.getTitle());
        assertEquals("00:03", text(p.getWindow().getDecorView(), R.id.exo_duration_custom));
        idle(3500);
        assertTrue(AppController.isWatched(p.videoList.get(1).path));
        assertFalse(p.isFinishing());
        bar = p.findViewById(R.id.exo_progress_custom);
        row = (View) bar.getParent();
        assertEquals(1, ((android.view.ViewGroup) row.getParent()).indexOfChild(row));
        assertNull(bar.getThumb());
    }
}
