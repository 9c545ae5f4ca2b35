// Stand-in for the k4l video trimmer's trim listener (obfuscated name "a"), written for this project.
package life.knowledge4.videotrimmer.a;

import android.net.Uri;

public interface a_2 {
    /** Trimming started. */
    void h();

    /** Trimming finished; uri is the new file. */
    void a(Uri uri);

    /** The user cancelled. */
    void i();

    /** Trimming failed. */
    void a(String message);
}
