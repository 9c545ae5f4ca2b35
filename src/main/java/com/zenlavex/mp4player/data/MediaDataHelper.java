package com.zenlavex.mp4player.data;

import android.content.Context;

import com.zenlavex.mp4player.loader.VideoLoader;
import com.zenlavex.mp4player.model.FolderItem;
import com.zenlavex.mp4player.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the folders that hold videos from the media store, through {@link #folderLoader}.
 */
public class MediaDataHelper {
    private final VideoLoader videoLoader;
    public final FolderLoader folderLoader = new FolderLoader();

    public MediaDataHelper(Context context) {
        this.videoLoader = new VideoLoader(context);
    }

    /** One folder per bucket of the given videos, in their order, with its video count. */
    public static ArrayList<FolderItem> groupByFolder(List<VideoItem> videos) {
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        for (VideoItem video : videos) {
            FolderItem folder = folders.get(video.folderId);
            if (folder == null) {
                folder = new FolderItem(video.folderId, video.folderName, new File(video.path).getParent());
                folders.put(video.folderId, folder);
            }
            folder.count++;
        }
        return new ArrayList<>(folders.values());
    }

    public final class FolderLoader {
        /**
         * One folder per media-store bucket, with its video count. The filter is not used.
         * Excluded folders are left out unless includeExcluded is true.
         */
        public ArrayList<FolderItem> loadFolders(String unusedFilter, boolean includeExcluded) {
            return groupByFolder(videoLoader.provider.getVideos("", includeExcluded));
        }
    }
}
