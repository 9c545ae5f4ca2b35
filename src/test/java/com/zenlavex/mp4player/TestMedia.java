/*
 * Supplies test videos in two ways. mp4 builds a genuine MP4 container whose length comes from
 * subtitle lines. serve registers MediaProvider under the media authority, so MediaStore queries
 * return rows built from the static files list. That list is shared: serve replaces it, query
 * reads it and delete removes from it. A bucket id is the hash of the parent folder's absolute
 * path, so files in one folder share a bucket and tests can compute the id the app receives.
 */
package com.zenlavex.mp4player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: real mp4 files, and a stand-in for the host's video media store that serves rows
 * for the files a test registers.
 */
public final class TestMedia {
    /**
     * Static, so the provider instance built by Robolectric reads the same list the test filled.
     */
    static final List<File> files = new ArrayList<>();

    /** Writes a real mp4 of the given whole seconds (a text track) and returns it. */
    public static File mp4(File dir, String name, int seconds) throws IOException {
        // mkdirs leaves an existing folder alone, so several files can share one folder.
        dir.mkdirs();
        File file = new File(dir, name);
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            // Line i spans i to i+1 seconds. For 3 seconds that gives 0-1000, 1000-2000 and
            // 2000-3000 ms, a 3 s track; zero seconds adds no line.
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, "s" + i));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // DefaultMp4Builder writes the whole container through the stream's channel, and
            // try-with-resources closes it even if writing throws.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file;
    }

    /** Registers the media-store stand-in serving rows for these files (and no others). */
    public static void serve(File... videos) {
        files.clear();
        for (File video : videos) {
            files.add(video);
        }
        // create("media") attaches the provider to the MediaStore authority, so resolver queries
        // on media content URIs reach query below.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    public static String bucketId(File video) {
        // Both files under Movies yield the same string, and Clips yields another, unless two
        // paths share a hash.
        return String.valueOf(video.getParentFile().getAbsolutePath().hashCode());
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection exactly.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                // Any non-null selection is taken as a bucket filter with the id in args[0]; the
                // selection text itself is never parsed.
                if (selection != null && !bucketId(file).equals(args[0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // DATE_MODIFIED is in seconds, hence the division by 1000. DURATION and
                    // RESOLUTION are fixed for every file whatever the mp4 holds, and any
                    // unhandled column reads null.
                    row[i] = column.equals(MediaStore.Video.Media.DATA) ? file.getAbsolutePath()
                            : column.equals(MediaStore.Video.Media.DISPLAY_NAME) ? file.getName()
                            : column.equals(MediaStore.Video.Media.SIZE) ? file.length()
                            : column.equals(MediaStore.Video.Media.DATE_MODIFIED) ? file.lastModified() / 1000
                            : column.equals(MediaStore.Video.Media.DURATION) ? 5000
                            : column.equals(MediaStore.Video.Media.RESOLUTION) ? "640x360"
                            : column.equals(MediaStore.Video.Media.BUCKET_ID) ? bucketId(file)
                            : column.equals(MediaStore.Video.Media.BUCKET_DISPLAY_NAME) ? file.getParentFile().getName()
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // args[0] must be the file path; the count is 1 only if that path was in the list.
            return files.remove(new File(args[0])) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert and update do nothing useful: they return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
