package com.zenlavex.mp4player.Utils;

import androidx.appcompat.widget.Toolbar;

import free.video.player.videoplayer.R;

/**
 * Toolbar helpers.
 */
public class ToolbarUtils {

    /** Shows the app name as the toolbar's title. */
    public static void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.app_name);
    }
}
