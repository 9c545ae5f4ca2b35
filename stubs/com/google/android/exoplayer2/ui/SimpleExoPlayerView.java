// Stand-in for ExoPlayer's SimpleExoPlayerView, written for this project. A plain FrameLayout that
// holds the player and a visibility listener; it draws no video and no controller, so hideController()
// only reports View.GONE to the listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context) { super(context); }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(SimpleExoPlayer player) { this.player = player; }

    public SimpleExoPlayer getPlayer() { return player; }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) { this.visibilityListener = listener; }

    public void hideController() {
        if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
    }
}
