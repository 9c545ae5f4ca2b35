package com.zenlavex.mp4player.model;

import java.io.File;

/**
 * One video as a row shows it. The selected flag marks it in a contextual selection.
 */
public class VideoItem {
    public String path;
    public String title;
    public String resolution;
    public String folderId;
    public String folderName;
    public long size;
    /** Last modified, in milliseconds. */
    public long date;
    /** In milliseconds, 0 when unknown. */
    public long duration;
    public boolean selected;

    public VideoItem() {
    }

    /** Fills what the file itself tells: title, size, date and folder name. */
    public VideoItem(String path) {
        File file = new File(path);
        this.path = path;
        this.title = file.getName();
        this.size = file.length();
        this.date = file.lastModified();
        this.folderName = file.getParentFile() == null ? "" : file.getParentFile().getName();
    }
}
