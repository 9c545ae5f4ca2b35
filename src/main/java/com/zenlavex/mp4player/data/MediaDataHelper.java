package com.zenlavex.mp4player.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.model.FolderItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the folders that hold videos from the media store, through {@link #folderLoader}.
 */
public class MediaDataHelper {
    private final Context context;
    public final FolderLoader folderLoader = new FolderLoader();

    public MediaDataHelper(Context context) {
        this.context = context;
    }

    public final class FolderLoader {
        /**
         * One folder per media-store bucket, with its video count. The filter is not used.
         * Excluded folders are left out unless includeExcluded is true.
         */
        public ArrayList<FolderItem> loadFolders(String unusedFilter, boolean includeExcluded) {
            LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
            String[] projection = {MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    FolderItem folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new FolderItem(bucketId, cursor.getString(1),
                                new File(cursor.getString(2)).getParent());
                        folders.put(bucketId, folder);
                    }
                    folder.count++;
                }
            }
            ArrayList<FolderItem> result = new ArrayList<>();
            for (FolderItem folder : folders.values()) {
                if (includeExcluded || !AppController.isFolderExcluded(folder.folderId)) {
                    result.add(folder);
                }
            }
            return result;
        }
    }
}
