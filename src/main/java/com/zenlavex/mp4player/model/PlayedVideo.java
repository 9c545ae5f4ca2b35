package com.zenlavex.mp4player.model;

/**
 * A recently played video.
 */
public class PlayedVideo {
    public String path;

    public PlayedVideo(String path) {
        this.path = path;
    }
}
