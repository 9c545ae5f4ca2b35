/*
 * Builds the text of a properties dialog from a list of files, shows it and calls back when it
 * closes.
 */
package com.zenlavex.mp4player.dialog;

import android.content.Context;
import android.text.format.Formatter;

import com.afollestad.materialdialogs.MaterialDialog;

import free.video.player.videoplayer.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the properties of files: name, location, size and date of one file, or the count and
 * total size of several.
 */
public class FileDeleter {

    /** Told when the properties dialog closes. */
    public interface Callback {
        void onDone();
    }

    /**
     * One file gives its name, folder, size and modified time; any other count gives the count and
     * summed size.
     */
    public void showProperties(Context context, ArrayList<File> files, Callback callback) {
        String content;
        // An empty list takes the other branch and shows a count of 0 and a size of 0.
        if (files.size() == 1) {
            File file = files.get(0);
            content = context.getString(R.string.fav_properties_one, file.getName(), file.getParent(),
                    Formatter.formatFileSize(context, file.length()),
                    DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
        } else {
            // File.length gives 0 for a missing file, so it adds nothing to the total.
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            content = context.getString(R.string.fav_properties_many, files.size(),
                    Formatter.formatFileSize(context, total));
        }
        // The dismiss listener runs for OK and for any other way the dialog closes, so onDone is
        // called either way.
        new MaterialDialog.Builder(context)
                .title(R.string.properties)
                .content(content)
                .positiveText(R.string.ok)
                .dismissListener(dialog -> callback.onDone())
                .show();
    }
}
