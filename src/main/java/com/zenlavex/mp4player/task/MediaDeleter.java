package com.zenlavex.mp4player.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;

import free.video.player.videoplayer.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Deletes video files after asking, with their media-store rows and favourite entries. A file that
 * cannot be deleted directly (removable storage) is deleted through the saved storage tree.
 */
public class MediaDeleter {
    public Listener listener;
    private final Context context;

    public interface Listener {
        void onCancel();

        void onDeleted();
    }

    public MediaDeleter(Context context) {
        this.context = context;
    }

    /** Asks to confirm; Delete deletes and reports onDeleted, Cancel (or back) reports onCancel. */
    public void delete(ArrayList<String> paths) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.fav_delete_confirm, paths.size()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> deleteFiles(paths))
                .onNegative((dialog, which) -> listener.onCancel())
                .cancelListener(dialog -> listener.onCancel())
                .show();
    }

    /**
     * Deletes each file, then its media-store row and favourite entry. Without a saved tree for a
     * file that needs one, it asks for the tree (request code 3) and stops without reporting.
     */
    private void deleteFiles(ArrayList<String> paths) {
        ContentResolver resolver = context.getContentResolver();
        for (String path : paths) {
            File file = new File(path);
            if (!file.delete() && file.exists()) {
                String tree = AppController.getSavedUri();
                if (tree == null) {
                    ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 3);
                    return;
                }
                // Tree document ids look like "XXXX-XXXX:" and the file's like "XXXX-XXXX:a/b.mp4"
                // for /storage/XXXX-XXXX/a/b.mp4.
                Uri treeUri = Uri.parse(tree);
                String volume = DocumentsContract.getTreeDocumentId(treeUri).split(":")[0];
                String relative = path.substring(path.indexOf("/" + volume + "/") + volume.length() + 2);
                try {
                    DocumentsContract.deleteDocument(resolver,
                            DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + ":" + relative));
                } catch (FileNotFoundException e) {
                    // The file stays, and so do its row and favourite entry.
                }
            }
            if (!file.exists()) {
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{path});
                AppController.removeFavorite(path);
            }
        }
        listener.onDeleted();
    }
}
