/*
 * Queries the media store for videos, all of them or one bucket's, and turns each row into a
 * VideoItem. Rows in excluded folders are dropped unless asked for, and the result is sorted by
 * the stored sort.
 */
package com.zenlavex.mp4player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.adapter.VideoListAdapter;
import com.zenlavex.mp4player.model.VideoItem;

import java.util.ArrayList;

/**
 * Reads the device's videos from the media store. The screens query through {@link #provider}.
 */
public class VideoLoader {
    private final Context context;
    public final Provider provider = new Provider();

    public VideoLoader(Context context) {
        this.context = context;
    }

    public final class Provider {
        /**
         * All videos for an empty bucket id, else one folder's. Excluded folders are left out
         * unless asked for; the result comes in the stored sort.
         */
        public ArrayList<VideoItem> getVideos(String bucketId, boolean includeExcluded) {
            ArrayList<VideoItem> videos = new ArrayList<>();
            // The column order here fixes the indexes 0 to 7 read for each row below.
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,
                    MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
            // A null or empty bucket id selects every video; otherwise the query is limited to
            // that bucket.
            boolean all = bucketId == null || bucketId.isEmpty();
            // The cursor is closed when the block ends; query can return null, which the loop
            // checks.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, all ? null : MediaStore.Video.Media.BUCKET_ID + "=?",
                    all ? null : new String[]{bucketId}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    VideoItem item = new VideoItem();
                    item.path = cursor.getString(0);
                    item.title = cursor.getString(1);
                    item.size = cursor.getLong(2);
                    // DATE_MODIFIED is in seconds; times 1000 gives milliseconds, so 1700000000
                    // becomes 1700000000000.
                    item.date = cursor.getLong(3) * 1000;
                    item.duration = cursor.getLong(4);
                    item.resolution = cursor.getString(5);
                    item.folderId = cursor.getString(6);
                    item.folderName = cursor.getString(7);
                    // The exclusion is checked per row by the row's bucket id.
                    if (includeExcluded || !AppController.isFolderExcluded(item.folderId)) {
                        videos.add(item);
                    }
                }
            }
            // Sorts the new list in place and returns it.
            return VideoListAdapter.sortVideos(videos);
        }
    }
}
