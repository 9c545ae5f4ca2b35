// Stand-in for ExoPlayer's player control view (obfuscated name "a"), written for this project.
// Only the controller visibility listener interface is provided; there is no control view.
package com.google.android.exoplayer2.ui;

public class a_2 {
    public interface c {
        void a(int visibility);
    }
}
