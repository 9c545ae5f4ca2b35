// Stand-in for the k4l VideoTrimmer view, written for this project (the real library is not available
// here). Builds plain child views in code: an info line (file name, mm:ss length), start/end SeekBars in
// ms with labels, and Save/Cancel buttons. There is no video preview or thumbnail strip. Save cuts
// [start, end] into a new mp4 beside the source with isoparser on a background thread; the start snaps
// back to a key frame of the video track, so the kept span may begin slightly earlier.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {
    private static volatile Thread cutter;
    private final TextView info, startLabel, endLabel;
    private final SeekBar startBar, endBar;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    private String path;
    private long durationMs, maxMs = 100_000, startMs, endMs;
    private boolean updating;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(info = new TextView(context));
        addView(startLabel = new TextView(context));
        addView(startBar = new SeekBar(context));
        addView(endLabel = new TextView(context));
        addView(endBar = new SeekBar(context));
        Button save = new Button(context), cancel = new Button(context);
        save.setText("Save");
        cancel.setText("Cancel");
        save.setOnClickListener(v -> save());
        cancel.setOnClickListener(v -> { if (trimListener != null) trimListener.cancelAction(); });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(save);
        addView(buttons);
        startBar.setOnSeekBarChangeListener(new Bars(true));
        endBar.setOnSeekBarChangeListener(new Bars(false));
    }

    public void setMaxDuration(int seconds) {
        maxMs = seconds * 1000L;
        if (path != null) apply(startMs, endMs, false);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) { trimListener = listener; }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) { videoListener = listener; }

    public void setVideoURI(Uri uri) {
        path = uri.getScheme() == null ? uri.toString() : uri.getPath();
        durationMs = readDuration(path);
        info.setText(new File(path).getName() + "  " + fmt(durationMs));
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        apply(0, durationMs, false);
        if (videoListener != null) videoListener.onVideoPrepared();
    }

    public void setVideoInformationVisibility(boolean visible) { info.setVisibility(visible ? VISIBLE : GONE); }

    /** Sets the span to keep; it is clamped so that 0 <= start < end <= duration and end - start <= max. */
    public void setTrim(long startMs, long endMs) { apply(startMs, endMs, false); }

    /** Reports onTrimStarted(), then cuts the current span on a background thread and reports the result on the main looper. */
    public void save() {
        if (path == null) {
            if (trimListener != null) trimListener.onError("No video loaded");
            return;
        }
        if (trimListener != null) trimListener.onTrimStarted();
        File src = new File(path);
        String name = src.getName().replaceFirst("\\.[^.]*$", "");
        File out = new File(src.getAbsoluteFile().getParentFile(), name + "_trim_" + System.currentTimeMillis() + ".mp4");
        long s = startMs, e = endMs;
        Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            Object result;
            try {
                result = Uri.fromFile(cut(src, out, s, e));
            } catch (Exception ex) {
                out.delete();
                result = "Trim failed: " + ex;
            }
            Thread self = Thread.currentThread();
            Object r = result;
            main.post(() -> {
                if (cutter != self) { out.delete(); return; } // cancelled meanwhile
                cutter = null;
                if (trimListener == null) return;
                if (r instanceof Uri) trimListener.getResult((Uri) r);
                else trimListener.onError((String) r);
            });
        }, "k4l-trim");
        cutter = t;
        t.start();
    }

    /** Cancels a cut in progress: its result (and file) is dropped. */
    public void destroy() {
        Thread t = cutter;
        cutter = null;
        if (t != null) t.interrupt();
    }

    /** Writes samples covering [startMs, endMs] of src into dst (a new mp4); works without Android. */
    static File cut(File src, File dst, long startMs, long endMs) throws IOException {
        Movie movie = MovieCreator.build(src.getPath());
        try {
            for (Track t : movie.getTracks())
                if (isVideo(t)) { startMs = range(t, startMs, endMs)[2]; break; } // snap to a key frame
            Movie cut = new Movie();
            cut.setMatrix(movie.getMatrix());
            for (Track t : movie.getTracks()) {
                long[] r = range(t, startMs, endMs);
                if (r[1] > r[0]) cut.addTrack(new CroppedTrack(t, r[0], r[1]));
            }
            if (cut.getTracks().isEmpty()) throw new IOException("No samples in the selected span");
            Container c = new DefaultMp4Builder().build(cut);
            try (FileOutputStream fos = new FileOutputStream(dst)) { c.writeContainer(fos.getChannel()); }
            return dst;
        } finally {
            for (Track t : movie.getTracks()) t.close();
        }
    }

    private static boolean isVideo(Track t) {
        long[] sync = t.getSyncSamples();
        return "vide".equals(t.getHandler()) && sync != null && sync.length > 0;
    }

    /** {from, to (exclusive), start ms of from}; for video the start snaps back to a sync sample. */
    private static long[] range(Track t, long startMs, long endMs) {
        long ts = t.getTrackMetaData().getTimescale(), time = 0, from = -1, to, fromMs = 0;
        long[] d = t.getSampleDurations(), sync = isVideo(t) ? t.getSyncSamples() : null;
        to = d.length;
        for (int i = 0, k = 0; i < d.length; time += d[i++]) {
            long ms = time * 1000 / ts;
            if (ms >= endMs) { to = i; break; }
            if (sync != null) {
                while (k < sync.length && sync[k] < i + 1) k++;
                if (k < sync.length && sync[k] == i + 1 && ms <= startMs) { from = i; fromMs = ms; }
            } else if (from < 0 && (time + d[i]) * 1000 / ts > startMs) { from = i; fromMs = ms; }
        }
        return new long[]{Math.max(from, 0), to, fromMs};
    }

    private static long readDuration(String path) {
        try (IsoFile iso = new IsoFile(path)) {
            MovieHeaderBox h = iso.getMovieBox() == null ? null : iso.getMovieBox().getMovieHeaderBox();
            return h == null || h.getTimescale() <= 0 ? 0 : h.getDuration() * 1000 / h.getTimescale();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Applies the span; when the start thumb is dragged the start is clamped, otherwise the end. */
    private void apply(long s, long e, boolean startDragged) {
        long dur = Math.max(durationMs, 1), max = Math.max(maxMs, 1);
        if (startDragged) s = clamp(s, Math.max(0, e - max), e - 1);
        else {
            s = clamp(s, 0, dur - 1);
            e = clamp(e, s + 1, Math.min(dur, s + max));
        }
        startMs = s;
        endMs = e;
        updating = true;
        startBar.setProgress((int) s);
        endBar.setProgress((int) e);
        updating = false;
        startLabel.setText("Start " + fmt(s));
        endLabel.setText("End " + fmt(e));
    }

    private static long clamp(long v, long lo, long hi) { return Math.max(lo, Math.min(v, hi)); }

    private static String fmt(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private class Bars implements SeekBar.OnSeekBarChangeListener {
        private final boolean start;

        Bars(boolean start) { this.start = start; }

        @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!updating) apply(start ? progress : startMs, start ? endMs : progress, start);
        }

        @Override public void onStartTrackingTouch(SeekBar bar) {}

        @Override public void onStopTrackingTouch(SeekBar bar) {}
    }
}
