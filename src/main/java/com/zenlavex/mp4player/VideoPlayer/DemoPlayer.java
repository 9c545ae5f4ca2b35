package com.zenlavex.mp4player.VideoPlayer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.model.VideoItem;

import java.util.ArrayList;

import free.video.player.videoplayer.R;

/**
 * Plays videoList from the item whose path is the "videoPath" extra. A stream ("isStream" true) or
 * a path missing from the list plays alone, and videoList is replaced by that one item so the
 * player's index always points into it.
 */
public class DemoPlayer extends AppCompatActivity {
    public static ArrayList<VideoItem> videoList;

    SimpleExoPlayerView playerView;
    SimpleExoPlayer exoPlayer;
    boolean isPlaying;
    private VideoPlayerControls controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player_view);
        exoPlayer = new SimpleExoPlayer(this);

        String videoPath = getIntent().getStringExtra("videoPath");
        int index = -1;
        if (!getIntent().getBooleanExtra("isStream", false) && videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoPath.equals(videoList.get(i).path)) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) {
            videoList = new ArrayList<>();
            videoList.add(new VideoItem(videoPath));
            index = 0;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (VideoItem item : videoList) {
            paths.add(item.path);
        }

        // Resume mode: 0 resumes at the saved position, 2 asks (paused at 0 until answered), any
        // other value starts at 0.
        final int mode = AppController.getResumePlaybackMode();
        final long saved = AppController.getVideoPosition(videoPath);
        exoPlayer.setPlaylist(paths, index, mode == 0 ? saved : 0);
        playerView.setPlayer(exoPlayer);
        if (mode != 2) {
            isPlaying = true;
            exoPlayer.setPlayWhenReady(true);
        }
        controls = new VideoPlayerControls(this);
        playerView.setControllerVisibilityListener(controls.visibilityListener);
        onVideoChanged(index, videoPath);

        if (mode == 2) {
            new MaterialDialog.Builder(this)
                    .title(R.string.resume)
                    .content(R.string.player_resume_question)
                    .positiveText(R.string.player_resume)
                    .negativeText(R.string.player_start_over)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startAt(saved);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startAt(0);
                        }
                    })
                    .show();
        }
    }

    private void startAt(long positionMs) {
        exoPlayer.seekTo(positionMs);
        isPlaying = true;
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Stores the current item's position for the resume setting. An item left in its last second,
     * where the controls count it as finished, is stored at 0 so that it plays again from the start.
     */
    public void saveCurrentPosition() {
        long position = exoPlayer.getCurrentPosition() / 1000 >= exoPlayer.getDuration() / 1000 ? 0 : exoPlayer.getCurrentPosition();
        AppController.setVideoPosition(videoList.get(exoPlayer.getCurrentWindowIndex()).path, position);
    }

    /** Titles the action bar with the item now playing and adds it to the recent videos. */
    public void onVideoChanged(int index, String path) {
        setTitle(videoList.get(index).title);
        AppController.addRecentVideo(path);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            // The panel's close button undoes both steps.
            controls.setLocked(true);
            controls.equalizer.setVisible(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controls.sleepHandler.removeCallbacksAndMessages(null);
        controls.progressHandler.removeCallbacksAndMessages(null);
        exoPlayer.release();
    }
}
