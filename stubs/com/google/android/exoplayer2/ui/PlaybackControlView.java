// Stand-in for ExoPlayer's PlaybackControlView, written for this project.
// Only the controller visibility listener interface is provided; there is no control view.
package com.google.android.exoplayer2.ui;

public class PlaybackControlView {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
