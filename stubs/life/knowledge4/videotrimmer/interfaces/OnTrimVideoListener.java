// Stand-in for the k4l video trimmer's trim listener, written for this project.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    /** Trimming started. */
    void onTrimStarted();

    /** Trimming finished; uri is the new file. */
    void getResult(Uri uri);

    /** The user cancelled. */
    void cancelAction();

    /** Trimming failed. */
    void onError(String message);
}
