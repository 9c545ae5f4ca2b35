/*
 * Exercises the favourites screen through its user paths. These cover adding favourites from a
 * folder's per-video options and removing them by the row button and the contextual menu. They
 * also cover sharing, playing, deleting behind a confirm dialog, properties, opening the trimmer
 * and the empty layout. Helpers find views by their visible text, idle the main looper after each
 * action, reach rows through the recycler's view holders and fire contextual items through the
 * adapter's action mode. Favourites are stored through AppController before the screen is built,
 * so each test supplies its list up front.
 */
package com.zenlavex.mp4player.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Clicks the view showing text, or its clickable parent. */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first in child order, returns the first TextView whose text equals the string exactly,
     * or null. contentEquals works against any CharSequence, so styled text still matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Idles the main looper until done, 5 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The latest dialog's decor view, so find and click can reach every view it shows, including
     * its buttons.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String content() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    File mp4(String name) throws Exception {
        return TestMedia.mp4(tmp.getRoot(), name + ".mp4", 2);
    }

    FavoriteActivity favorites(File... files) {
        // Favourites are stored before the activity is built, since the screen reads them when it
        // starts.
        for (File f : files) AppController.addFavorite(f.getPath());
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Idles first so pending adapter changes are bound; findViewHolderForAdapterPosition returns
     * null for a position with no bound holder.
     */
    View row(FavoriteActivity a, int i) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) a.findViewById(R.id.excludeRecyclerView)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Runs an item on the action mode a long press opened, so a long press must come first or
     * actionMode is null.
     */
    void menu(FavoriteActivity a, int id) {
        a.adapter.actionMode.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void optionsAddFavouriteThenRemoveIt() throws Exception {
        File a = mp4("a"), b = mp4("b");
        TestMedia.serve(a, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        Intent folder = new Intent().putExtra("BucketID", TestMedia.bucketId(a));
        Activity sub = Robolectric.buildActivity(SubFolderActivity.class, folder).setup().get();
        RecyclerView list = sub.findViewById(R.id.videoRecyclerView);
        // The folder list is filled by background loading, so the test waits for both rows.
        await(() -> list.getChildCount() == 2);
        // Each pass opens one row's options dialog and adds that file, favouriting both.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.video_options).performClick();
            ShadowLooper.idleMainLooper();
            click(dialog(), "Add to favourites");
        }
        // No files are passed here; the two favourites come only from the options dialogs above.
        FavoriteActivity fav = favorites();
        assertEquals(2, fav.items.size());
        // The row button removes one favourite, then a long press and the menu remove the other,
        // covering both paths.
        click(row(fav, 0), "Unfavourite");
        assertTrue(row(fav, 0).performLongClick());
        menu(fav, R.id.menu_unfavorite);
        assertTrue(fav.items.isEmpty());
        assertTrue(AppController.getFavorites().isEmpty());
        // Unfavouriting changes only the list and storage; both files stay on disk.
        assertTrue(a.exists() && b.exists());
    }

    @Test
    public void contextualActionsOnSelection() throws Exception {
        File a = mp4("a"), b = mp4("b");
        TestMedia.serve(a, b);
        FavoriteActivity fav = favorites(a, b);
        row(fav, 0).performLongClick();
        row(fav, 1).performClick();
        // The title counts selected rows: the long press selects row 0 and the click adds row 1,
        // giving "2".
        assertEquals("2", fav.adapter.actionMode.getTitle());
        assertEquals(0xFFFFFFFF, ((TextView) fav.adapter.actionMode.getCustomView()).getCurrentTextColor());
        menu(fav, R.id.menu_share);
        Intent share = shadowOf(fav).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Shared items are content Uris under the app's provider authority, not file Uris.
        assertEquals("free.video.player.videoplayer.provider", uris.get(1).getAuthority());

        // A long press on row 1 starts a fresh selection holding only b, so play starts b's path.
        row(fav, 1).performLongClick();
        menu(fav, R.id.menu_play);
        assertEquals(b.getPath(), shadowOf(fav).getNextStartedActivity().getStringExtra("videoPath"));

        row(fav, 0).performLongClick();
        menu(fav, R.id.menu_delete);
        // Cancel leaves the file and the open action mode, so the same delete item can be fired
        // again.
        click(dialog(), "Cancel");
        assertTrue(a.exists());
        menu(fav, R.id.menu_delete);
        click(dialog(), "Delete");
        // Confirming removes the file from disk, the row from the list and its media entry,
        // leaving one of each.
        assertFalse(a.exists());
        assertEquals(1, fav.items.size());
        assertEquals(1, fav.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null).getCount());

        row(fav, 0).performLongClick();
        // Reloading after the long press leaves the action mode open with no selected file.
        // Properties therefore toasts, and play reports a failure.
        fav.reloadFavorites();
        menu(fav, R.id.menu_property);
        assertEquals("Please select file", ShadowToast.getTextOfLatestToast());
        menu(fav, R.id.menu_play);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertiesOfOneAndSeveral() throws Exception {
        File a = mp4("a"), b = mp4("b");
        FavoriteActivity fav = favorites(a, b);
        // A row's own properties entry lists name, folder and formatted size for one file; closing
        // it with OK clears that row's selected flag.
        click(row(fav, 0), "Properties");
        assertTrue(content().startsWith("Name: a.mp4\nLocation: " + tmp.getRoot() + "\nSize: " + Formatter.formatFileSize(fav, a.length())));
        click(dialog(), "OK");
        assertFalse(fav.items.get(0).selected);
        row(fav, 0).performLongClick();
        row(fav, 1).performClick();
        menu(fav, R.id.menu_property);
        // With both rows selected, properties gives the count and one formatted total, e.g. the
        // sizes of a and b added before formatting.
        assertEquals("2 files\nTotal size: " + Formatter.formatFileSize(fav, a.length() + b.length()), content());
    }

    @Test
    public void trimFromOptionsOpensTrimmer() throws Exception {
        File a = mp4("a");
        FavoriteActivity fav = favorites(a);
        click(row(fav, 0), "Options");
        click(dialog(), "Trim");
        // Trim from the options dialog starts the trimmer for a result, with request code 100 and
        // the file path as extras.
        IntentForResult started = shadowOf(fav).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(TrimmerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(a.getPath(), started.intent.getStringExtra("EXTRA_VIDEO_PATH"));
    }

    @Test
    public void emptyFavouritesShowEmptyLayout() {
        FavoriteActivity fav = favorites();
        // With no favourites the empty layout shows and the refreshable list is hidden.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.no_vdo_found_layout).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
