/*
 * Exercises the home video list against real mp4 files served through TestMedia's media provider.
 * The static helpers are shared with other tests. videos writes three files with set modification
 * times and grants the read permission. settle pumps the main looper until the swipe-refresh
 * spinner stops. click runs a toolbar action and then settles. texts flattens every TextView under
 * a view into a pipe-separated string that the order checks match against. The tests cover reload
 * and folder exclusion, sorting, views, search, stored field choices, the floating play button,
 * the lock redirect and the permission request.
 */
package com.zenlavex.mp4player;

import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.LockView.LockScreenActivity;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** a.mp4 (2 s, 5 Jan) and b.mp4 (1 s, 10 Jan) in Movies, c.mp4 (3 s, 1 Jan) in Clips. */
    public static File[] videos() throws Exception {
        // Files go in the app's cache dir under two parent folders, so bucketId yields two
        // buckets: Movies for a and b, Clips for c.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File[] v = {TestMedia.mp4(new File(dir, "Movies"), "a.mp4", 2),
                TestMedia.mp4(new File(dir, "Movies"), "b.mp4", 1), TestMedia.mp4(new File(dir, "Clips"), "c.mp4", 3)};
        // Times are whole-day offsets from one base: c sits at the base, a is four days later and
        // b nine days later, so the date order is c, a, b.
        long day = 86400000L, jan1 = 1704110400000L;
        v[0].setLastModified(jan1 + 4 * day);
        v[1].setLastModified(jan1 + 9 * day);
        v[2].setLastModified(jan1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_VIDEO);
        // needsReload is a static flag; resetting it keeps a value left by an earlier test from
        // carrying over.
        AppController.needsReload = false;
        return v;
    }

    /** Idles the main looper until the screen's list has loaded. */
    public static void settle(Activity a) throws Exception {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        // Runs at least two rounds even if refreshing has not begun, then keeps going while the
        // spinner shows, capped at 250 rounds of about 20 ms each. The real 10 ms sleep gives work
        // on other threads time to finish, and the final 100 ms idle runs what the load posts
        // after the spinner stops.
        for (int i = 0; i < 250 && (i < 2 || swipe.isRefreshing()); i++) {
            Thread.sleep(10);
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    public static void click(Activity a, int id) throws Exception {
        // performIdentifierAction fires the item's handler as a tap would, without opening the
        // overflow menu.
        menu(a).performIdentifierAction(id, 0);
        settle(a);
    }

    /** The texts the list shows, in order, each followed by "|". */
    public static String texts(View v) {
        // A TextView is treated as a leaf, and an empty text still adds a lone pipe; that is why
        // rows read like a.mp4||Options|.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        String s = "";
        // The ViewGroup check sits in the loop condition, so a plain view adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    public static String list(Activity a) {
        return texts(a.findViewById(R.id.videoRecyclerView));
    }

    @After
    public void resetZone() {
        // A null default makes TimeZone look the zone up from the system again, undoing the zone
        // that one test sets.
        TimeZone.setDefault(null);
    }

    MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(a);
        return a;
    }

    @Test
    public void listsDeviceVideosAndReloads() throws Exception {
        File[] v = videos();
        // serve with no files registers an empty provider, so the first load finds nothing and the
        // no-videos layout shows.
        TestMedia.serve();
        MainActivity a = start();
        View none = a.findViewById(R.id.no_vdo_found_layout);
        assertEquals(View.VISIBLE, none.getVisibility());
        // Only a.mp4 is served before the menu refresh, so the reloaded list holds exactly that
        // one row.
        TestMedia.serve(v[0]);
        click(a, R.id.menu_refresh);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("a.mp4||Options|", list(a));
        TestMedia.serve(v);
        // Excluding b's bucket hides a as well, since both sit in Movies, so only c remains after
        // the pull.
        AppController.setFolderExcluded(TestMedia.bucketId(v[1]), true);
        // Pulling the list down ends in the layout's refresh listener.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private to SwipeRefreshLayout, so reflection opens it and calls onRefresh
        // as a finished pull gesture would.
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(a.findViewById(R.id.swipe_refresh))).onRefresh();
        settle(a);
        assertEquals("c.mp4||Options|", list(a));
    }

    @Test
    public void viewsSortsSearchAndFieldsAreStored() throws Exception {
        // A half-hour zone: durations must not shift with it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        File[] v = videos();
        TestMedia.serve(v);
        MainActivity a = start();
        click(a, R.id.sortName);
        assertTrue(list(a).matches("a.mp4.*b.mp4.*c.mp4.*"));
        click(a, R.id.sortSize);
        assertTrue(list(a).matches("c.mp4.*a.mp4.*b.mp4.*"));
        // After the size sort gave c, a, b (c is largest at 3 s), the order toggle reverses it to
        // b, a, c.
        click(a, R.id.sortOrder);
        assertTrue(list(a).matches("b.mp4.*a.mp4.*c.mp4.*"));
        click(a, R.id.sortDate);
        // With date sort and the time view, each name is preceded by its date text, oldest first.
        click(a, R.id.timeView);
        assertTrue(list(a).matches("01 Jan 2024\\|c.mp4.*05 Jan 2024\\|a.mp4.*10 Jan 2024\\|b.mp4.*"));
        MenuItem search = menu(a).findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("A.", false);
        settle(a);
        // The query 'A.' matches a.mp4 regardless of case; child 1 is then its row, with child 0
        // being the date text above it.
        assertEquals("05 Jan 2024|a.mp4||Options|", list(a));
        ((RecyclerView) a.findViewById(R.id.videoRecyclerView)).getChildAt(1).performClick();
        assertEquals(v[0].getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("videoPath"));
        // Only the one filtered item is handed to the player's list.
        assertEquals(1, DemoPlayer.videoList.size());
        settle(a);
        // After a video opens, the search collapses and the full list comes back.
        assertFalse(search.isActionViewExpanded());
        assertTrue(list(a).contains("b.mp4"));
        click(a, R.id.fieldMenu);
        // The field chooser is the latest MaterialDialog, and children 0 and 3 toggle the two
        // fields that then show as duration and resolution.
        RecyclerView fields = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        fields.getChildAt(0).performClick();
        fields.getChildAt(3).performClick();
        settle(a);
        // The provider reports every duration as 5000 ms, so each row shows 00:05 whatever the
        // file's length; under the half-hour zone, a format that applied the zone would show it
        // shifted.
        assertTrue(list(a), list(a).contains("b.mp4|00:05 | 640x360|"));
        click(a, R.id.folderView);
        // Folders are listed by name with their counts: Clips holds c, Movies holds a and b.
        assertEquals("Clips|1 videos|Movies|2 videos|", list(a));
        ((RecyclerView) a.findViewById(R.id.videoRecyclerView)).getChildAt(0).performClick();
        // The folder click passes the bucket id and the folder's name on to the next screen.
        Intent folder = shadowOf(a).getNextStartedActivity();
        assertEquals(TestMedia.bucketId(v[2]), folder.getStringExtra("BucketID"));
        assertEquals("Clips", folder.getStringExtra("BucketName"));

        // A fresh activity must restore the view, sort and order choices, so these settings
        // persist across instances.
        a = start();
        Menu m = menu(a);
        assertTrue(m.findItem(R.id.folderView).isChecked() && m.findItem(R.id.sortDate).isChecked()
                && m.findItem(R.id.sortOrder).isChecked());
        click(a, R.id.fileView);
        // Switching back to the file view keeps the date order and the chosen fields, so c comes
        // first with its duration and resolution.
        assertTrue(list(a).matches("c.mp4\\|00:05 \\| 640x360.*a.mp4.*b.mp4.*"));
    }

    @Test
    public void floatingButtonPlaysLastRecentVideo() throws Exception {
        File[] v = videos();
        TestMedia.serve(v);
        MainActivity a = start();
        View fab = a.findViewById(R.id.floating_action_button);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // With no recent entries, the button only toasts and starts nothing.
        fab.performClick();
        assertEquals("No recently played video found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        AppController.addRecentVideo(v[2].getPath());
        // v[0] is added last, so it is the one the button plays.
        AppController.addRecentVideo(v[0].getPath());
        fab.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(DemoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(v[0].getPath(), play.getStringExtra("videoPath"));
        // assertSame requires the player to receive the home list object itself.
        assertSame(MainActivity.videoList, DemoPlayer.videoList);
        AppController.setFloatingButtonEnabled(false);
        // With the button turned off, it is hidden on the next home start.
        assertEquals(View.GONE, start().findViewById(R.id.floating_action_button).getVisibility());
    }

    @Test
    public void lockOpensUnlockScreen() throws Exception {
        videos();
        AppController.setLockEnabled(true);
        // With the lock on, the first activity home starts is the unlock screen.
        Intent lock = shadowOf(start()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Unlock", lock.getStringExtra("Type"));
    }

    @Test
    public void grantForRequest102LoadsTheList() throws Exception {
        File[] v = videos();
        TestMedia.serve(v);
        // With the permission denied, home requests it with code 102 and shows an empty list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_MEDIA_VIDEO);
        MainActivity a = start();
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("", list(a));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_VIDEO);
        // Result 0 is PERMISSION_GRANTED; the list then loads in its default order, newest
        // modification first: b, a, c.
        a.onRequestPermissionsResult(102, new String[]{READ_MEDIA_VIDEO}, new int[]{0});
        settle(a);
        assertTrue(list(a).matches("b.mp4.*a.mp4.*c.mp4.*"));
    }
}
