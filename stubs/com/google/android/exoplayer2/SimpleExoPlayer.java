// Stand-in for ExoPlayer's SimpleExoPlayer, written for this project; ExoPlayer is not available here.
// It renders and plays nothing, but keeps the playlist state: items, current index, play/pause, and
// a position that advances with the main looper's clock (SystemClock.uptimeMillis).
// Durations are read from the mp4 header with isoparser, for an http(s) address over HTTP, once per
// item; anything whose header cannot be read reports 0.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleExoPlayer {
    private final int audioSessionId;
    private final List<String> items = new ArrayList<>();
    private final Map<String, Long> durations = new HashMap<>();
    private int index;
    private long base, startedAt;
    private boolean playing;

    public SimpleExoPlayer(Context context) {
        int id = 0;
        try {
            id = Math.max(0, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId());
        } catch (RuntimeException e) { /* no audio service: keep 0 */ }
        audioSessionId = id;
    }

    public int getAudioSessionId() { return audioSessionId; }

    public void setPlaylist(List<String> paths, int index, long positionMs) {
        items.clear();
        if (paths != null) items.addAll(paths);
        playing = false;
        this.index = Math.max(0, Math.min(index, items.size() - 1));
        base = clamp(positionMs);
    }

    public int getCurrentWindowIndex() { return index; }

    public long getDuration() {
        if (index >= items.size() || items.get(index) == null) return 0;
        String path = items.get(index);
        if (path.startsWith("file://")) path = path.substring(7);
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        if (!remote && !new File(path).isFile()) return 0;
        Long d = durations.get(path);
        if (d == null) durations.put(path, d = remote ? readStreamDuration(path) : readDuration(path));
        return d;
    }

    public long getCurrentPosition() {
        long p = playing ? base + (SystemClock.uptimeMillis() - startedAt) : base;
        long d = getDuration();
        return d > 0 ? Math.min(p, d) : p;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == playing) return;
        if (playWhenReady) startedAt = SystemClock.uptimeMillis();
        else base = getCurrentPosition();
        playing = playWhenReady;
    }

    /** True while playing and not yet at the end of a known-length item. */
    public boolean isPlaying() {
        long d = getDuration();
        return playing && (d <= 0 || getCurrentPosition() < d);
    }

    public void seekTo(long positionMs) {
        base = clamp(positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    public void seekTo(int index, long positionMs) {
        if (index < 0 || index >= items.size()) return;
        this.index = index;
        seekTo(positionMs);
    }

    public void release() {
        setPlayWhenReady(false);
    }

    private long clamp(long ms) {
        long d = getDuration();
        return Math.max(0, d > 0 ? Math.min(ms, d) : ms);
    }

    private static long readDuration(String path) {
        try (IsoFile iso = new IsoFile(path)) {
            return duration(iso);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Walks the top-level boxes of the response up to moov, which isoparser then reads. */
    private static long readStreamDuration(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()))) {
                byte[] skip = new byte[8192];
                while (true) {
                    int size = in.readInt();
                    byte[] type = new byte[4];
                    in.readFully(type);
                    if (size < 8) return 0; // 0 (to the end) and 1 (64-bit size) are not walked
                    if (new String(type, "ISO-8859-1").equals("moov")) {
                        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type);
                        in.readFully(box.array(), 8, size - 8);
                        try (IsoFile iso = new IsoFile(new MemoryDataSourceImpl(box.array()))) {
                            return duration(iso);
                        }
                    }
                    for (long left = size - 8; left > 0; left -= skip.length) {
                        in.readFully(skip, 0, (int) Math.min(left, skip.length));
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static long duration(IsoFile iso) {
        MovieBox moov = iso.getMovieBox();
        MovieHeaderBox h = moov == null ? null : moov.getMovieHeaderBox();
        return h == null || h.getTimescale() <= 0 ? 0 : h.getDuration() * 1000 / h.getTimescale();
    }
}
