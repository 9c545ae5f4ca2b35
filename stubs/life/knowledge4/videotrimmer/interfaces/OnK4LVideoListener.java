// Stand-in for the k4l video trimmer's video listener, written for this project.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    /** The video is loaded and the trim controls are ready. */
    void onVideoPrepared();
}
