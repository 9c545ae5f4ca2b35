/*
 * Holds one media-store folder: its bucket id, name, path and number of videos.
 */
package com.zenlavex.mp4player.model;

/**
 * A media-store folder (bucket) that holds videos.
 */
public class FolderItem {
    public String folderId;
    public String folderName;
    public String folderPath;
    /**
     * Starts at 0; groupByFolder adds one for each video in the folder.
     */
    public int count;

    public FolderItem(String folderId, String folderName, String folderPath) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.folderPath = folderPath;
    }
}
