/*
 * Runs a custom on-screen controller for a video activity backed by ExoPlayer. The constructor
 * takes the hosting DemoPlayer as its Context, wires up the buttons, the seek bar, touch gestures
 * and an ad dialog, and ends by showing the controls. A 200 ms progress loop refreshes the time
 * texts, the seek bar and the battery clock. When an item ends, the loop marks it watched and then
 * either closes the activity or advances. Swipes change the seek position, the volume or the
 * window brightness. A separate one-second ticker runs the sleep timer, and the lock flag decides
 * what showing and hiding expose.
 */
package com.zenlavex.mp4player.VideoPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdView;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.Equalizer.EqualizerPanel;

import java.util.Date;

import free.video.player.videoplayer.R;

public final class VideoPlayerControls implements View.OnClickListener {
    final SimpleExoPlayerView playerView;
    final SimpleExoPlayer exoPlayer;
    Context context;

    /**
     * Fed by the touch view's listener; it routes scrolls and taps to GestureListener.
     */
    public GestureDetector gestureDetector;
    final AudioManager audioManager;
    /**
     * Top of the music stream's volume scale, read once in the constructor. Both the swipe gesture
     * and the volume dialog scale their values against it.
     */
    final int maxVolume;

    //Custom Controller Layout Components
    protected LinearLayout bufferingLayout;
    protected LinearLayout bottomControls;
    protected AppCompatImageView playButton;
    protected ImageButton rewindButton;
    protected ImageButton fastForwardButton;
    protected ImageButton nextButton;
    protected ImageButton previousButton;
    protected AppCompatImageView volumeButton;
    protected AppCompatImageView sleepTimerButton;
    protected TextView sleepTimeText;
    private TextView batteryClockText;
    protected ImageView rotateButton;
    protected ImageView lockButton;
    private TextView positionText, durationText;
    ImageView fullscreenButton;
    protected final EqualizerPanel equalizer;
    private AdView adView;
    public SeekBar progressBar;
    DemoPlayer player;
    private final AdManager adManager;
    /**
     * sleepHandler drives sleepTicker and progressHandler drives progressUpdater. Both are created
     * on the constructing thread's looper.
     */
    protected Handler sleepHandler, progressHandler;
    private Dialog adDialog;
    /**
     * When true, showing or hiding the controls keeps the bottom bar and the rotate button gone
     * and makes the touch view non-clickable.
     */
    private boolean locked = false;
    /**
     * Read by onSingleTapUp to toggle the controls. showControls always sets it, but hideControls
     * clears it only when the controls are not locked.
     */
    private boolean controlsVisible;
    private final ViewFinder viewFinder;
    /**
     * Delay before HANDLE_HIDE_CONTROLS hides the controls after showControls; a value of 0 turns
     * off the auto-hide.
     */
    private int hideTimeoutMs = 5000;
    /**
     * A value of -1 in these three fields means "not captured". The brightness and volume values
     * are taken at the first scroll of a gesture and cleared when the finger lifts, so each move
     * is measured from the gesture's start. seekTarget holds the pending swipe seek until
     * HANDLE_SEEK applies it.
     */
    private float startBrightness = -1;
    private int startVolume = -1;
    private long seekTarget = -1;
    int counter = 0;

    /**
     * Keeps the action bar in step with the controller. A visible controller passes false to
     * setActionBarShown, which shows the action bar and leaves fullscreen; a hidden controller
     * passes true, which does the reverse.
     */
    PlaybackControlView.VisibilityListener visibilityListener = new PlaybackControlView.VisibilityListener() {
        @Override
        public final void onVisibilityChange(int visibility) {
            if (visibility == View.VISIBLE) {
                setActionBarShown(false);
                return;
            }
            setActionBarShown(true);
        }
    };

    public VideoPlayerControls(Context context) {
        this.context = context;
        adManager = AdManager.getInstance(context);
        // The context must be the DemoPlayer activity itself, because the cast fails for any other
        // Context. Every view lookup and window change below goes through this activity.
        player = (DemoPlayer) context;
        viewFinder = new ViewFinder(player);
        playerView = player.playerView;
        exoPlayer = player.exoPlayer;

        // The equalizer attaches to the player's audio session. Closing it unlocks the controls,
        // which shows them again through setLocked.
        equalizer = new EqualizerPanel(context, exoPlayer.getAudioSessionId());
        equalizer.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setLocked(false);
                equalizer.setVisible(false);
            }
        });

        audioManager = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        gestureDetector = new GestureDetector(player, new GestureListener());

        viewFinder.findView(R.id.touch_view).view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Events the detector consumes return here, so an ACTION_UP it consumes, such as
                // the end of a tap, skips the lift handling below.
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }
                // On finger lift, the gesture baselines are reset so the next swipe captures fresh
                // ones. A pending swipe seek is then sent at once, with any queued copy removed
                // first so it runs only once. The overlay fade is restarted, so the boxes hide 500
                // ms after the last lift.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    Log.d("VideoPlayerControls", "onTouch: End");
                    startVolume = -1;
                    startBrightness = -1;
                    if (seekTarget >= 0) {
                        messageHandler.removeMessages(HANDLE_SEEK);
                        messageHandler.sendEmptyMessage(HANDLE_SEEK);
                    }
                    messageHandler.removeMessages(HANDLE_FADE_GESTURE);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_FADE_GESTURE, HANDLE_FADE_GESTURE_TIMEOUT);
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });

        bufferingLayout = player.findViewById(R.id.buffering_progress_layout);
        bottomControls = player.findViewById(R.id.bottom_playback_controller_root);
        View progessBelow = LayoutInflater.from(this.context).inflate(R.layout.progressbelowbutton, bottomControls, false);
        View progessAbove = LayoutInflater.from(this.context).inflate(R.layout.progressabovebutton, bottomControls, false);
        // Only one of the two inflated progress layouts is added to the bottom bar, chosen by the
        // app setting; the other is discarded.
        if (AppController.isProgressBelowButtons()) {
            bottomControls.addView(progessBelow);
        } else {
            bottomControls.addView(progessAbove);
        }
        playButton = player.findViewById(R.id.exo_play_custom);
        rewindButton = player.findViewById(R.id.exo_rew_custom);
        fastForwardButton = player.findViewById(R.id.exo_ffwd_custom);
        nextButton = player.findViewById(R.id.exo_next_custom);
        previousButton = player.findViewById(R.id.exo_prev_custom);
        volumeButton = player.findViewById(R.id.volume_control);
        sleepTimerButton = player.findViewById(R.id.sleep_timer);
        sleepTimeText = player.findViewById(R.id.txt_sleep_time);
        batteryClockText = player.findViewById(R.id.txt_battery_clock);
        batteryClockText.setVisibility(AppController.isBatteryClockEnabled() ? View.VISIBLE : View.GONE);
        Log.d("VideoPlayerControls", "onTimelineChanged: CurrentPosistion : " + exoPlayer.getCurrentWindowIndex());

        rotateButton = player.findViewById(R.id.exo_rotate_controller);
        lockButton = player.findViewById(R.id.exo_lock_controller);
        // This one class handles clicks for all nine buttons; onClick tells them apart by view id.
        playButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        fastForwardButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        sleepTimerButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        // Previous is disabled when the first playlist window is playing.
        if (exoPlayer.getCurrentWindowIndex() == 0) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }
        if (player.videoList.size() == exoPlayer.getCurrentWindowIndex()) {
            nextButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }
        positionText = player.findViewById(R.id.exo_position_custom);
        durationText = player.findViewById(R.id.exo_duration_custom);
        fullscreenButton = player.findViewById(R.id.exo_fullscreen);
        progressBar = player.findViewById(R.id.exo_progress_custom);
        // Style 0 gives a flat bar with no thumb; any other value uses the custom progress
        // drawable and thumb.
        if (AppController.getSeekBarStyle() == 0) {
            progressBar.setProgressDrawable(player.getResources().getDrawable(R.drawable.custom_flat_progressbar));
            progressBar.setThumb(null);
        } else {
            progressBar.setProgressDrawable(player.getResources().getDrawable(R.drawable.custom_progress));
            progressBar.setThumb(player.getResources().getDrawable(R.drawable.customseekbar_thumb));
        }
        // The bar works in milliseconds as an int; updateProgress keeps its maximum at the duration
        // of the item playing.
        progressBar.setMax((int) player.exoPlayer.getDuration());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the programmatic setProgress calls from updateProgress
                // arrive with fromUser false and do not feed back into seekTo.
                if (fromUser) {
                    exoPlayer.seekTo(seekBar.getProgress());
                    updateProgress();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sleepHandler = new Handler();
        progressHandler = new Handler();
        // Starts the progress loop; each updateProgress run schedules the next one 200 ms later.
        progressHandler.postDelayed(progressUpdater, 200);
        adDialog = new Dialog(this.context);
        adDialog.setCancelable(true);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.ads_dialog);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        adDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.adView = adDialog.findViewById(R.id.adView);
        // The banner is loaded once here and reloaded after every dismissal, so a fresh ad is
        // ready for the next pause.
        adManager.loadBanner(adView);
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adManager != null && adView != null) {
                    adManager.loadBanner(adView);
                }
            }
        });
        // Showing the controls at the end also schedules the first auto-hide.
        showControls();
    }

    //Handle Seek, Volume and Brightness gestures
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent event) {
            // Flags the next onScroll as the first of a new gesture, so the axis and side get
            // decided again.
            scrollStarted = true;
            return super.onDown(event);
        }

        private boolean scrollStarted, horizontalScroll, rightSide;

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so x, y and xDistance are measured from where the gesture
            // began, not from the previous scroll step.
            final float x = e1.getX();
            final float y = e1.getY() - e2.getY();
            final float xDistance = e1.getX() - e2.getX();

            if (scrollStarted) {
                // The axis and side are fixed by the first scroll step and kept until the next
                // down event, so a drag that later bends diagonally keeps its mode.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                rightSide = x > (playerView.getWidth() * 0.5f);
                scrollStarted = false;
            }
            if (horizontalScroll) {
                float percent = xDistance / playerView.getWidth();
                // Negated so that a drag to the right gives a positive percent and seeks forward.
                percent = -percent;
                final long position = playerView.getPlayer().getCurrentPosition();
                final long duration = playerView.getPlayer().getDuration();

                // Seek offset is limited to 100 seconds per full swipe
                long delta = (long) (Math.min(100000, duration - position) * percent);

                seekTarget = delta + position;
                if (seekTarget > duration) {
                    seekTarget = duration;
                } else if (seekTarget <= 0) {
                    seekTarget = 0;
                    delta = -position;
                }

                // Sub-second offsets round to 0 and leave the overlay untouched.
                final int diff = (int) delta / 1000;
                if (diff != 0) {
                    viewFinder.findView(R.id.app_video_fastForward_box).show();
                    final String seekString = diff > 0 ? "+" + diff : String.valueOf(diff);
                    viewFinder.findView(R.id.app_video_fastForward).setText(seekString + "s");
                    viewFinder.findView(R.id.app_video_fastForward_target).setText(formatTime(seekTarget) + "/");
                    viewFinder.findView(R.id.app_video_fastForward_all).setText(formatTime(duration));
                }
                // Only seekTarget is set while dragging; the seek itself waits for the finger to
                // lift and the HANDLE_SEEK message.
                playerView.hideController();
            } else {
                // y is positive when the finger moves up, so dragging up raises the volume or
                // brightness; delta is the fraction of the view height moved.
                final float delta = y / playerView.getHeight();

                if (rightSide) {
                    try {
                        int target;
                        if (startVolume == -1) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (startVolume < 0) {
                                startVolume = 0;
                            }
                        }
                        hideControls();

                        // Worked example: with maxVolume 15, starting volume 5 and a drag up by a
                        // third of the height, 15 times 0.333 truncates to 4, giving target 9.
                        // That is 60% on the overlay.
                        final int deltaVolume = (int) (maxVolume * delta);
                        target = deltaVolume + startVolume;
                        // Keeps the stream level within 0 to maxVolume whatever the drag distance.
                        target = Math.max(0, Math.min(maxVolume, target));
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);

                        double percentage = (target * 1.0) / maxVolume;
                        int targetPercentage = (int) (percentage * 100);
                        try {
                            String volumepPercent = targetPercentage + "%";
                            // At 0% the label reads "off" and the muted icon is used.
                            if (targetPercentage == 0) {
                                volumepPercent = "off";
                            }
                            int targetResId;
                            if (targetPercentage == 0) {
                                targetResId = R.drawable.ic_volume_off_white_36dp;
                            } else {
                                targetResId = R.drawable.ic_volume_up_white_36dp;
                            }

                            final ViewFinder volumeIcon = viewFinder.findView(R.id.app_video_volume_icon);
                            if (volumeIcon.view instanceof ImageView) ((ImageView) volumeIcon.view).setImageResource(targetResId);

                            viewFinder.findView(R.id.app_video_brightness_box).hide();
                            viewFinder.findView(R.id.app_video_volume_box).show();
                            viewFinder.findView(R.id.app_video_volume).setText(volumepPercent).show();
                            playerView.hideController();
                        } catch (Exception ignored) {
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The brightness baseline is read once per gesture. A window value of zero or
                    // below, which includes the negative default that follows the system setting,
                    // starts from 0.5.
                    if (startBrightness < 0) {
                        startBrightness = player.getWindow().getAttributes().screenBrightness;
                        if (startBrightness <= 0.00f) {
                            startBrightness = 0.50f;
                        } else if (startBrightness < 0.01f) {
                            startBrightness = 0.01f;
                        }
                    }
                    viewFinder.findView(R.id.app_video_brightness_box).show();
                    WindowManager.LayoutParams lpa = player.getWindow().getAttributes();
                    // Worked example: a start of 0.5 plus a drag up of 0.2 of the height gives
                    // 0.7, shown as 70%. The result is held between 0.01 and 1.0.
                    lpa.screenBrightness = startBrightness + delta;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    final int brightnessPercentage = (int) (lpa.screenBrightness * 100);

                    viewFinder.findView(R.id.app_video_brightness).setText(brightnessPercentage + "%");
                    // The brightness applies only to this activity's window, not to the system
                    // setting.
                    player.getWindow().setAttributes(lpa);
                    playerView.hideController();

                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            Log.d("VideoPlayerControls", "onSingleTapUp: " + controlsVisible);
            // A tap toggles the controls using the controlsVisible flag.
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            // Consumes double taps so that they do nothing.
            return true;
        }

    }

    /**
     * Called every 200 ms by progressUpdater and also after user seeks. It rewrites the time texts
     * and the seek bar, then reposts itself. An exception before the repost is swallowed by the
     * outer catch, and that stops the loop until something posts progressUpdater again.
     */
    public final void updateProgress() {
        String currentPosition, duration;
        try {

            long totalDuration = exoPlayer == null ? 0 : exoPlayer.getDuration();
            long currentDuration = exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
            duration = formatTime(totalDuration);
            currentPosition = formatTime(currentDuration);
            positionText.setText(currentPosition);
            durationText.setText(duration);
            // The maximum is reset on each run so the bar follows the duration of whatever item is
            // playing.
            progressBar.setMax((int) totalDuration);
            progressBar.setProgress((int) exoPlayer.getCurrentPosition());
            if (AppController.isBatteryClockEnabled()) {
                // The level comes from the last (sticky) battery broadcast; without one only the time shows.
                Intent battery = player.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                String time = DateFormat.getTimeFormat(player).format(new Date());
                batteryClockText.setText(battery == null ? time : time + "  "
                        + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%");
            }
            progressHandler.postDelayed(progressUpdater, 200);
            // The end is detected when the formatted position equals the formatted duration,
            // meaning both show the same whole second. The repost just made is then removed.
            if (duration.equalsIgnoreCase(currentPosition)) {
                progressHandler.removeCallbacks(progressUpdater);
                try {
                    Log.d("VideoPlayerControls", "updateProgressBar: CompletedTrack.");
                    if (player.videoList != null && player.videoList.size() > 0) {
                        // The watched mark uses the path of the current window index in videoList.
                        String path = player.videoList.get(exoPlayer.getCurrentWindowIndex()).path;
                        if (path != null && !path.equalsIgnoreCase("")) {
                            AppController.markAsWatched(path);
                        }
                    }
                } catch (Exception ignored) {
                }
                // With auto-play next enabled, the next item plays as the next button plays it,
                // and the activity stays open after the last one.
                if (!AppController.isAutoPlayNext()) {
                    player.finish();
                } else if (exoPlayer.getCurrentWindowIndex() + 1 < player.videoList.size()) {
                    // The click handler is reused to advance, and the loop is restarted because
                    // the end branch removed it. After the last item nothing is reposted.
                    onClick(nextButton);
                    progressHandler.postDelayed(progressUpdater, 200);
                }
            }
        } catch (Exception ignored) {
        }
    }

    protected final Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            updateProgress();
        }
    };

    /**
     * Dispatches all controller buttons by view id. updateProgress also calls it directly with
     * nextButton to auto-advance.
     */
    @Override
    public final void onClick(View v) {
        int i = v.getId();
        long target = 0;
        switch (i) {
            case R.id.exo_play_custom:
                // player.isPlaying is the play state this controller tracks. Pausing stops the
                // progress loop and shows the ad dialog; playing restarts the loop.
                if (player.isPlaying) {
                    player.isPlaying = false;
                    exoPlayer.setPlayWhenReady(player.isPlaying);

                    playButton.setImageResource(R.drawable.ic_play_video);
                    progressHandler.removeCallbacks(progressUpdater);
                    adDialog.show();
                } else {
                    player.isPlaying = true;
                    exoPlayer.setPlayWhenReady(player.isPlaying);
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    progressHandler.postDelayed(progressUpdater, 200);
                }
                break;
            case R.id.exo_rew_custom:
                if (exoPlayer != null) {
                    // Rewinds by RewindIncrementMs, clamping at 0; for example, 4000 ms becomes 0
                    // and 25000 ms becomes 15000.
                    if (exoPlayer.getCurrentPosition() >= RewindIncrementMs) {
                        target = exoPlayer.getCurrentPosition() - RewindIncrementMs;
                    } else {
                        target = 0;
                    }
                }
                player.exoPlayer.seekTo(target);
                break;
            case R.id.exo_ffwd_custom:
                if (exoPlayer != null) {
                    // Fast-forwards by FastForwardIncrementMs and clamps to the duration.
                    if ((exoPlayer.getCurrentPosition() + FastForwardIncrementMs) <= (exoPlayer.getDuration())) {
                        target = exoPlayer.getCurrentPosition() + FastForwardIncrementMs;
                    } else {
                        target = exoPlayer.getDuration();
                    }
                }
                player.exoPlayer.seekTo(target);
                break;
            case R.id.exo_prev_custom:
                // The position of the outgoing item is saved before the window changes.
                player.saveCurrentPosition();
                int prevPos = exoPlayer.getCurrentWindowIndex() - 1;
                if (prevPos >= 0) {
                    // The player moves to the start of the other window first. onVideoChanged is
                    // called only when that item has a non-empty path.
                    exoPlayer.seekTo(prevPos, 0L);
                    String prevPath = player.videoList.get(prevPos).path;
                    if (prevPath != null && !prevPath.equalsIgnoreCase("")) {
                        player.onVideoChanged(prevPos, prevPath);
                    }
                } else {
                    Toast.makeText(context, "No more prev Videos", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.exo_next_custom:
                // Any exception while advancing is swallowed, so a failed next leaves playback
                // where it was.
                try {
                    player.saveCurrentPosition();
                    int nextPos = exoPlayer.getCurrentWindowIndex() + 1;
                    if (nextPos < player.videoList.size()) {
                        exoPlayer.seekTo(nextPos, 0L);
                        String path = player.videoList.get(nextPos).path;
                        if (path != null && !path.equalsIgnoreCase("")) {
                            player.onVideoChanged(nextPos, path);
                        }
                    } else {
                        Toast.makeText(context, "No more next Videos", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

                break;
            case R.id.volume_control:
                // A fresh dialog is built on every click; its seek bar works in percent of
                // maxVolume.
                final Dialog volumeControlDialog = new Dialog(context);
                volumeControlDialog.setCancelable(true);
                volumeControlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                volumeControlDialog.setContentView(R.layout.volumecontrol_layout);
                volumeControlDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                volumeControlDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
                volumeControlDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                final ImageView close = volumeControlDialog.findViewById(R.id.volumeControl_close);
                final TextView volumeIndicator = volumeControlDialog.findViewById(R.id.txt_currentVolume);
                SeekBar volumeSeekbar = volumeControlDialog.findViewById(R.id.playbackspeed_progress);
                volumeSeekbar.setMax(100);
                // Worked example: a stream level of 7 out of 15 gives 7*100/15 = 46%. Dragging to
                // 46 sets 46*15/100 = 6, because integer division truncates both ways.
                final int v_lvl = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume;
                volumeSeekbar.setProgress(v_lvl);
                volumeIndicator.setText(volumeSeekbar.getProgress() + "%");
                volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        volumeIndicator.setText(progress + "%");
                        int streamLevel = progress * maxVolume / 100;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamLevel, 0);
                    }

                    @Override
                    public final void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public final void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        volumeControlDialog.dismiss();
                    }
                });
                try {
                    volumeControlDialog.show();
                } catch (Exception e) {
                    Log.d("VideoPlayerControls", "VolumeControlDialog: ");
                    e.printStackTrace();
                }
                break;
            case R.id.exo_rotate_controller:
                // Requests the orientation opposite to the current one; any orientation that is
                // not portrait counts as landscape.
                if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.exo_lock_controller:
                // Toggles the same state that setLocked sets, and applies the same icon and show
                // or hide.
                locked = !locked;
                lockButton.setImageResource(locked ? R.drawable.lock : R.drawable.unlock);

                if (locked) {
                    hideControls();
                } else {
                   showControls();
                }

                break;
            case R.id.sleep_timer:
                final String[] sleepTimer = player.getResources().getStringArray(R.array.sleeptimerlist);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.autoDismiss(false);
                builder.theme(Theme.LIGHT);
                builder.title(R.string.sleep_timer).items(sleepTimer).itemsCallback((dialog, itemView, position, text) -> {
                    // The chosen list index is stored in sleepTicks and decides the ticker's mode
                    // in updateSleepTimer. The minutes come from the item text with "min" removed,
                    // and a text that does not parse throws before the ticker is restarted.
                    sleepTicks = position;
                    final int durationMinutes = Integer.parseInt(sleepTimer[position].replace("min", ""));
                    Toast.makeText(context, durationMinutes + " min sleep timer applied.", Toast.LENGTH_SHORT).show();
                    sleepSeconds = durationMinutes * 60;

                    // Removes any running ticker before posting, so only one countdown runs at a
                    // time.
                    sleepHandler.removeCallbacks(sleepTicker);
                    sleepHandler.post(sleepTicker);
                    sleepTimeText.setVisibility(View.VISIBLE);
                }).alwaysCallSingleChoiceCallback();
                builder.show();
                builder.showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                    }
                });
                break;
        }

    }

    protected final Runnable sleepTicker = new Runnable() {
        @Override
        public void run() {
            updateSleepTimer();
        }
    };

    /**
     * Runs once per second on sleepHandler. Index 0 hides the text and stops the ticker. Index 5
     * shows the time left in the current video and finishes the activity at the end. Any other
     * index counts sleepSeconds down and finishes the activity at zero.
     */
    protected final void updateSleepTimer() {
        String finalizeTimer;

        if (sleepTicks == 0) {
            sleepTimeText.setVisibility(View.GONE);
            sleepHandler.removeCallbacks(sleepTicker);
            return;
        } else if (sleepTicks == 5) {
            // Stop when the current video reaches its end
            long duration, currentPos;
            duration = exoPlayer == null ? 0 : exoPlayer.getDuration();
            currentPos = exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
            // The remaining time is formatted like the progress texts, so "00:00" means less than
            // one second is left or the duration is unknown.
            finalizeTimer = formatTime(duration - currentPos);

            sleepTimeText.setText(finalizeTimer);

            String totalDuration = formatTime(duration);
            String currentDuration = formatTime(currentPos);

            if ((finalizeTimer.equalsIgnoreCase("00:00")) && (player != null)) {
                player.finish();
            }
            if (totalDuration.equalsIgnoreCase(currentDuration)) {
                if (player != null) {
                    player.finish();
                }
                progressHandler.removeCallbacks(progressUpdater);
                sleepHandler.removeCallbacks(sleepTicker);
                return;
            }
        } else {
            // The count is decremented before it is shown, so a 10-minute timer first displays
            // 09:59.
            sleepSeconds--;
            String sleepTime = formatTime(sleepSeconds * 1000);
            sleepTimeText.setText(sleepTime);
            if (sleepSeconds <= 0) {
                if (player != null) {
                    player.finish();
                }
                progressHandler.removeCallbacks(progressUpdater);
                sleepHandler.removeCallbacks(sleepTicker);
                return;
            }
        }
        // The branches that stop the ticker return before this repost.
        sleepHandler.postDelayed(sleepTicker, 1000);
    }

    int sleepTicks = 0;
    int sleepSeconds = 0;

    /**
     * Used by the equalizer's close button to unlock the controls and show them again.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setImageResource(locked ? R.drawable.lock : R.drawable.unlock);
        if (locked) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Locked: keeps the bottom bar and the rotate button gone, leaves the root controls untouched
     * and starts no auto-hide. Unlocked: shows the controls, shows the action bar, leaves
     * fullscreen and restarts the hide timer so the delay counts from this call.
     */
    private void showControls() {
        if (locked) {
            viewFinder.findView(R.id.touch_view).view.setClickable(false);
            bottomControls.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        } else {
            setActionBarShown(false);
            viewFinder.findView(R.id.touch_view).view.setClickable(true);
            bottomControls.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            viewFinder.findView(R.id.custom_control_root).show();
            if (hideTimeoutMs != 0) {
                messageHandler.removeMessages(HANDLE_HIDE_CONTROLS);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(HANDLE_HIDE_CONTROLS), hideTimeoutMs);
            }
        }
        controlsVisible = true;
    }

    /**
     * Always hides the action bar and enters fullscreen. Only when unlocked does it hide the
     * control root and clear controlsVisible.
     */
    protected final void hideControls() {
        setActionBarShown(true);
        if (locked) {
            viewFinder.findView(R.id.touch_view).view.setClickable(false);
            bottomControls.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        } else {
            viewFinder.findView(R.id.touch_view).view.setClickable(true);
            bottomControls.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            viewFinder.findView(R.id.custom_control_root).hide();
            controlsVisible = false;
        }
    }

    /**
     * Passing true hides the action bar and sets fullscreen; passing false shows the action bar
     * and clears fullscreen. Nothing happens to the action bar if the activity has none.
     */
    private void setActionBarShown(boolean visible) {
        ActionBar actionBar;
        if (player instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) player).getSupportActionBar();
        } else {
            actionBar = null;
        }

        if (actionBar != null) {
            if (visible) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        setFullscreen(visible);
    }

    /**
     * FLAG_FULLSCREEN is changed through the layout params and FLAG_LAYOUT_NO_LIMITS through the
     * window flag calls, so both are switched together.
     */
    private void setFullscreen(boolean value) {
        if (player != null) {
            WindowManager.LayoutParams lp = player.getWindow().getAttributes();
            if (value) {
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                player.getWindow().setAttributes(lp);
                player.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                player.getWindow().setAttributes(lp);
                player.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Gives "mm:ss", or "hh:mm:ss" once there is at least an hour. For example, 3725000 ms gives
     * "01:02:05" and 65000 ms gives "01:05"; zero or negative input gives "00:00".
     */
    private static String formatTime(long milliSeconds) {
        String timerString = "00:00";
        if (milliSeconds > 0) {
            try {
                // Truncation to whole seconds means 999 ms still formats as "00:00".
                int seconds = (int) (milliSeconds / 1000);
                int sec = seconds % 60;
                int min = (seconds / 60) % 60;
                int hr = seconds / 3600;
                if (hr > 0) {
                    timerString = String.format("%02d:%02d:%02d", hr, min, sec);
                } else {
                    timerString = String.format("%02d:%02d", min, sec);
                }
            } catch (Exception e) {
                timerString = "00:00";
            }
        } else {
            timerString = "00:00";
        }
        return timerString;
    }

    private static final int HANDLE_SEEK = 3;
    private final static int HANDLE_FADE_GESTURE = 4;
    private final static int HANDLE_HIDE_CONTROLS = 2;
    /**
     * The gesture overlays stay up this long after the finger lifts.
     */
    private final static int HANDLE_FADE_GESTURE_TIMEOUT = 500;
    private long RewindIncrementMs = 10000;
    private long FastForwardIncrementMs = 10000;
    /**
     * Bound to the main looper, so seeks, overlay fades and auto-hide run on the UI thread
     * whatever thread posts them.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SEEK: {
                    // Applies the swipe seek only once: the -1 reset makes repeated messages do
                    // nothing until a new swipe sets a target.
                    if (seekTarget >= 0) {
                        VideoPlayerControls.this.player.exoPlayer.seekTo(seekTarget);
                        seekTarget = -1;
                    }
                    break;
                }
                case HANDLE_FADE_GESTURE: {
                    viewFinder.findView(R.id.app_video_volume_box).hide();
                    viewFinder.findView(R.id.app_video_brightness_box).hide();
                    viewFinder.findView(R.id.app_video_fastForward_box).hide();
                    break;
                }
                case HANDLE_HIDE_CONTROLS:
                    hideControls();
                    break;
            }
        }
    };

    /**
     * Fluent helper that keeps the last looked-up view. Every method tolerates a missing view, and
     * setText ignores views that are not TextViews.
     */
    final class ViewFinder {
        /**
         * Every find call replaces view, so each chain must start with findView before show, hide
         * or setText act on the wanted view.
         */
        private final Activity activity;
        View view;

        public ViewFinder(Activity activity) {
            this.activity = activity;
        }

        public final ViewFinder findView(int id) {
            this.view = this.activity.findViewById(id);
            return this;
        }

        public final ViewFinder show() {
            if (view != null) view.setVisibility(View.VISIBLE);
            return this;
        }

        public final ViewFinder hide() {
            if (view != null) view.setVisibility(View.GONE);
            return this;
        }

        public final ViewFinder setText(CharSequence text) {
            if (view != null && view instanceof TextView) ((TextView) view).setText(text);
            return this;
        }
    }
}
