package com.zenlavex.mp4player.Activity;

import com.afollestad.materialdialogs.f;
import com.zenlavex.mp4player.AppController;

/**
 * Saves the chosen visible fields and refreshes the video list so the change applies at once.
 */
final class FieldSelectListener implements f.f_2 {
    final SubFolderActivity activity;

    FieldSelectListener(SubFolderActivity subFolderActivity) {
        this.activity = subFolderActivity;
    }

    public final boolean a(Integer[] fields) {
        AppController.setVisibleFields(fields);
        if (this.activity.adapter != null) {
            this.activity.adapter.videoAdapter.refresh();
        }
        return false;
    }
}
