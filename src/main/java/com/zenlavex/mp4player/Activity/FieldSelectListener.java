/*
 * Multi-choice callback for the visible-fields dialog: each selection change stores the chosen
 * field indexes in AppController, then asks the activity's video list to refresh when its adapter
 * exists.
 */
package com.zenlavex.mp4player.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;

final class FieldSelectListener implements MaterialDialog.ListCallbackMultiChoice {
    final SubFolderActivity activity;

    FieldSelectListener(SubFolderActivity subFolderActivity) {
        this.activity = subFolderActivity;
    }

    public final boolean onSelection(MaterialDialog dialog, Integer[] fields, CharSequence[] text) {
        AppController.setVisibleFields(fields);
        if (this.activity.adapter != null) {
            this.activity.adapter.videoAdapter.refresh();
        }
        return true;
    }
}
