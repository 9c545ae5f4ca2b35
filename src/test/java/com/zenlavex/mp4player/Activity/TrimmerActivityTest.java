/*
 * Runs the trimmer on a generated five-second MP4 in three cases. Saving a span writes one trimmed
 * file whose header duration matches that span. Cancel writes nothing and returns RESULT_CANCELED,
 * and a missing source path only toasts. Views are found by their text and by child position
 * inside the timeline group.
 */
package com.zenlavex.mp4player.Activity;

import static com.zenlavex.mp4player.Activity.FavoriteActivityTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.zenlavex.mp4player.TestMedia;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void lax() {
        StrictMode.setVmPolicy(VmPolicy.LAX);
    }

    Activity trimmer(String path) {
        // The path and duration go in as extras; the label checked below shows the file's own
        // length.
        Intent intent = new Intent().putExtra("EXTRA_VIDEO_PATH", path).putExtra("EXTRA_VIDEO_DURATION", 600);
        return Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
    }

    @Test
    public void trimSavesSpanCancelWritesNothingMissingFileToasts() throws Exception {
        // As Android does for apps targeting API 24+: a file Uri leaving the app throws.
        StrictMode.setVmPolicy(new VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        File src = TestMedia.mp4(tmp.getRoot(), "v.mp4", 5);
        Activity a = trimmer(src.getPath());
        ViewGroup view = a.findViewById(R.id.timeLine);
        assertNotNull(FavoriteActivityTest.find(view, "v.mp4  00:05"));
        ((SeekBar) view.getChildAt(2)).setProgress(1000);
        ((SeekBar) view.getChildAt(4)).setProgress(3000);
        click(view, "Save");
        // Saving completes asynchronously, so the test polls until the activity is finishing.
        FavoriteActivityTest.await(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
        // Only names starting with v_trim_ count, which excludes the source file.
        File[] files = tmp.getRoot().listFiles((d, n) -> n.startsWith("v_trim_"));
        assertEquals(1, files.length);
        assertEquals("Video saved at " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        try (IsoFile iso = new IsoFile(files[0].getPath())) {
            MovieHeaderBox h = iso.getMovieBox().getMovieHeaderBox();
            // duration * 1000 / timescale turns header units into milliseconds; e.g. 4000 at a
            // timescale of 2000 gives 2000, allowing 100 ms of difference.
            assertEquals(2000, h.getDuration() * 1000 / h.getTimescale(), 100);
        }

        Activity c = trimmer(src.getPath());
        click(c.findViewById(R.id.timeLine), "Cancel");
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        // Only the source and the one saved trim remain, so cancel added no file.
        assertEquals(2, tmp.getRoot().list().length);

        trimmer(new File(tmp.getRoot(), "gone.mp4").getPath());
        // A path with no file behind it only toasts, even though the screen is built normally.
        assertEquals("Can't find a file. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
