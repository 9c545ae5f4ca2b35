// Stand-in for ExoPlayer's player class (obfuscated name "w"), written for this project; ExoPlayer is
// not available here. It renders and plays nothing, but keeps the playlist state: items, current index,
// play/pause, and a position that advances with the main looper's clock (SystemClock.uptimeMillis).
// Durations are read from the mp4 header with isoparser; streams and unreadable files report 0.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class w {
    public int l;
    private final List<String> items = new ArrayList<>();
    private final Map<String, Long> durations = new HashMap<>();
    private int index;
    private long base, startedAt;
    private boolean playing;

    public w(Context context) {
        int id = 0;
        try {
            id = Math.max(0, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId());
        } catch (RuntimeException e) { /* no audio service: keep 0 */ }
        l = id;
    }

    public void setPlaylist(List<String> paths, int index, long positionMs) {
        items.clear();
        if (paths != null) items.addAll(paths);
        playing = false;
        this.index = Math.max(0, Math.min(index, items.size() - 1));
        base = clamp(positionMs);
    }

    public int e() { return index; }

    public long f() {
        if (index >= items.size() || items.get(index) == null) return 0;
        String path = items.get(index);
        if (path.startsWith("file://")) path = path.substring(7);
        if (!new File(path).isFile()) return 0;
        Long d = durations.get(path);
        if (d == null) durations.put(path, d = readDuration(path));
        return d;
    }

    public long g() {
        long p = playing ? base + (SystemClock.uptimeMillis() - startedAt) : base;
        long d = f();
        return d > 0 ? Math.min(p, d) : p;
    }

    public void a(boolean playWhenReady) {
        if (playWhenReady == playing) return;
        if (playWhenReady) startedAt = SystemClock.uptimeMillis();
        else base = g();
        playing = playWhenReady;
    }

    /** True while playing and not yet at the end of a known-length item. */
    public boolean isPlaying() {
        long d = f();
        return playing && (d <= 0 || g() < d);
    }

    public void a(long positionMs) {
        base = clamp(positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    public void a(int index, long positionMs) {
        if (index < 0 || index >= items.size()) return;
        this.index = index;
        a(positionMs);
    }

    public void release() {
        a(false);
    }

    private long clamp(long ms) {
        long d = f();
        return Math.max(0, d > 0 ? Math.min(ms, d) : ms);
    }

    private static long readDuration(String path) {
        try (IsoFile iso = new IsoFile(path)) {
            MovieBox moov = iso.getMovieBox();
            MovieHeaderBox h = moov == null ? null : moov.getMovieHeaderBox();
            return h == null || h.getTimescale() <= 0 ? 0 : h.getDuration() * 1000 / h.getTimescale();
        } catch (Exception e) {
            return 0;
        }
    }
}
