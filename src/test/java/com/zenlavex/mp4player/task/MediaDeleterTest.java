/*
 * Checks that MediaDeleter, for a file on a removable volume, first asks for folder access, then
 * deletes through the documents provider once a tree address is saved, notifying its listener once
 * and dropping the favorite. The test class itself is the listener and counts onDeleted calls.
 * Docs is registered under the external storage authority and removes the file only for the
 * expected document id. delete() passes one path and confirms the dialog.
 */
package com.zenlavex.mp4player.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaDeleterTest implements MediaDeleter.Listener {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static so that the Docs instance Robolectric creates reaches the same file as the test.
     */
    static File video;
    int deleted;

    /** The removable volume's documents provider: deletes the document named by the tree. */
    public static class Docs extends TestMedia.MediaProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri doc = extras.getParcelable(DocumentsContract.EXTRA_URI);
            // The id is the volume id and colon of the saved tree followed by the path below
            // storage/1234-5678.
            if (DocumentsContract.getDocumentId(doc).equals("1234-5678:DCIM/a.mp4")) {
                // The child goes first because File.delete fails on a non-empty directory.
                new File(video, "x").delete();
                video.delete();
            }
            return null;
        }
    }

    public void onCancel() {
    }

    public void onDeleted() {
        deleted++;
    }

    void delete(MediaDeleter deleter) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video.getPath());
        deleter.delete(paths);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void removableFileAsksForTreeThenDeletesThroughIt() throws Exception {
        // A non-empty folder cannot be deleted directly, as a file on removable storage.
        video = new File(tmp.getRoot(), "storage/1234-5678/DCIM/a.mp4");
        new File(video, "x").mkdirs();
        TestMedia.serve(video);
        AppController.addFavorite(video.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaDeleter deleter = new MediaDeleter(activity);
        deleter.listener = this;
        delete(deleter);
        // Without a saved tree, the first attempt only launches the access request and deletes
        // nothing.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(0, deleted);
        // %3A is the encoded colon, so this tree names the root of volume 1234-5678.
        AppController.setSavedUri("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        Robolectric.buildContentProvider(Docs.class).create("com.android.externalstorage.documents");
        // The same deleter retries, now routed through the registered provider.
        delete(deleter);
        assertFalse(video.exists());
        assertEquals(1, deleted);
        // A successful delete also removes the path from favorites.
        assertFalse(AppController.isFavorite(video.getPath()));
    }
}
