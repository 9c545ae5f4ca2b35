// Stand-in for the k4l video trimmer's video listener, written for this project.
package life.knowledge4.videotrimmer.a;

public interface d {
    /** The video is loaded and the trim controls are ready. */
    void j();
}
