/*
 * Opens one media folder and drives its toolbar menu, checking the rendered list after each step.
 * The steps cover sort, order, view type, search, the field picker dialog and refresh. The stored
 * global view and sort types are set first and checked again after the screen is destroyed, so
 * choices made inside the folder do not persist. settle, list, menu, click and videos come from
 * MainActivityTest.
 */
package com.zenlavex.mp4player.Activity;

import static com.zenlavex.mp4player.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SubFolderActivityTest {
    @Test
    public void listsOneFolderAndRestoresTypesOnLeaving() throws Exception {
        File[] v = videos();
        TestMedia.serve(v);
        AppController.setAppRated(true); // the rate dialog, offered at random, stays away
        AppController.setViewType("folder_viewtype");
        AppController.setSortType("sort_size");
        // BucketID picks which folder's videos are listed and BucketName becomes the toolbar
        // title.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubFolderActivity.class)
                .putExtra("BucketID", TestMedia.bucketId(v[0])).putExtra("BucketName", "Movies");
        ActivityController<SubFolderActivity> c = Robolectric.buildActivity(SubFolderActivity.class, open).setup();
        SubFolderActivity a = c.get();
        settle(a);
        assertEquals("Movies", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // list(a) joins each row's texts with "|", so an empty field shows as an empty segment
        // between the name and Options.
        assertEquals("a.mp4||Options|b.mp4||Options|", list(a));
        Menu m = menu(a);
        // Folder view is hidden inside a folder, while the stored file view and size sort come up
        // checked.
        assertFalse(m.findItem(R.id.folderView).isVisible());
        assertTrue(m.findItem(R.id.fileView).isChecked() && m.findItem(R.id.sortSize).isChecked());
        click(a, R.id.sortName);
        assertTrue(list(a).matches("a.mp4.*b.mp4.*"));
        // Reversing the order and switching to time view puts b first, each name preceded by its
        // date text.
        click(a, R.id.sortOrder);
        click(a, R.id.timeView);
        assertTrue(list(a).matches("\\d+ Jan 2024\\|b.mp4.*\\d+ Jan 2024\\|a.mp4.*"));
        MenuItem search = m.findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("B", false);
        settle(a);
        assertTrue(list(a).matches("\\d+ Jan 2024\\|b.mp4\\|\\|Options\\|"));
        search.collapseActionView();
        click(a, R.id.fieldMenu);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Ticking items 1 and 4 adds the size and folder fields to each row; the list updates
        // while the dialog is still open.
        d.getRecyclerView().getChildAt(1).performClick();
        d.getRecyclerView().getChildAt(4).performClick();
        settle(a);
        assertTrue(list(a).contains("|a.mp4|" + Formatter.formatFileSize(a, v[0].length()) + " | Movies|"));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(d.isShowing());
        // Only b is served now, so refresh must drop a from the list.
        TestMedia.serve(v[1]);
        click(a, R.id.menu_refresh);
        assertTrue(list(a).matches("\\d+ Jan 2024\\|b.mp4\\|[^|]+ \\| Movies\\|Options\\|"));
        // Home finishes the screen; full teardown must then leave the stored types as they were
        // set.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertEquals("folder_viewtype", AppController.getViewType());
        assertEquals("sort_size", AppController.getSortType());
    }
}
