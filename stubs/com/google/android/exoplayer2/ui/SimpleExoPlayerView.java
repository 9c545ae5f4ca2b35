// Stand-in for ExoPlayer's SimpleExoPlayerView, written for this project. A plain FrameLayout that
// holds the player and a visibility listener; it draws no video and no controller. a() hides the
// (non-drawn) controller and reports View.GONE to the listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.w;

public class SimpleExoPlayerView extends FrameLayout {
    private w player;
    private a_2.c visibilityListener;
    private boolean controllerVisible;

    public SimpleExoPlayerView(Context context) { super(context); }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(w player) { this.player = player; }

    public w getPlayer() { return player; }

    public void setControllerVisibilityListener(a_2.c listener) { this.visibilityListener = listener; }

    public void a() {
        controllerVisible = false;
        if (visibilityListener != null) visibilityListener.a(GONE);
    }
}
