/*
 * Lists the videos of one folder bucket, whose id and name arrive as the BucketID and BucketName
 * intent extras. Videos load on an AsyncTask into the static items list, which VideoListAdapter is
 * bound to once through refreshList; later loads and sorts hand the list to the adapter again.
 * While this screen is open it forces the list view type, and it restores the global view and sort
 * types on destroy. The options menu switches view type, sort order, visible fields and a search
 * filter. Reloads also follow a trimmer result, a permission grant, pull-to-refresh and the
 * needsReload flag.
 */
package com.zenlavex.mp4player.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.Utils.PermissionChecker;
import com.zenlavex.mp4player.loader.VideoLoader;
import com.zenlavex.mp4player.rate.RateUsDialog;
import com.zenlavex.mp4player.model.VideoItem;
import com.zenlavex.mp4player.adapter.VideoListAdapter;

import free.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.Random;

public class SubFolderActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Handed to the adapter; closing search collapses the action view and reloads the bucket so
     * the unfiltered list returns. searchMenuItem is set only once onCreateOptionsMenu has run.
     */
    private MainActivity.SearchCloseListener searchCloseListener = new MainActivity.SearchCloseListener() {
        @Override
        public void onSearchClose() {
            searchMenuItem.collapseActionView();
            loadFiles(bucketId);
        }
    };
    /**
     * Read from the intent in onCreate. bucketId is passed to every loadFiles call and is null
     * when the extra is missing.
     */
    String bucketName, bucketId;
    private RecyclerView videoRecyclerView;
    VideoListAdapter adapter;
    /**
     * The global view and sort types, captured before this screen changes them and written back in
     * onDestroy.
     */
    String savedViewType;
    String savedSortType;
    /**
     * Static and shared: onCreate replaces it, loadFiles refills it in place, and sortItems swaps
     * in the sorted list.
     */
    public static ArrayList<VideoItem> items;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private VideoLoader videoLoader;
    private MenuItem searchMenuItem;
    private AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subfolder);
        bucketId = getIntent().getStringExtra("BucketID");
        bucketName = getIntent().getStringExtra("BucketName");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (bucketName != null) {
            setTitle(bucketName);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adManager = AdManager.getInstance(this);

        //check rate us dialog
        if (new Random().nextInt(6) == 1) {
            // Reached on about one create in six, since nextInt(6) yields 0 to 5 and only 1
            // matches. The dialog itself appears only while the app is not marked as rated.
            RateUsDialog rateUsDialog = new RateUsDialog(adManager.context);
            if (!AppController.isAppRated()) {
                Dialog dialog = new Dialog(rateUsDialog.context);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rateapp_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
                dialog.show();
                AppCompatImageView rateIcon = (AppCompatImageView) dialog.findViewById(R.id.material_design_icon);
                // Uses the vector drawable from Lollipop on; older versions get the non-vector
                // icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rateIcon.setImageResource(R.drawable.rateus_icons);
                } else {
                    rateIcon.setImageResource(R.drawable.rateus_icons_not_vector);
                }
                TextView moreAppText = (TextView) dialog.findViewById(R.id.moreApp);
                TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
                // Each button listener receives both the RateUsDialog and the Dialog being shown.
                dialog.findViewById(R.id.rateApp).setOnClickListener(
                        new RateUsDialog.RateClickListener(rateUsDialog, dialog));
                cancelText.setOnClickListener(new RateUsDialog.CancelClickListener(rateUsDialog, dialog));
                moreAppText.setOnClickListener(new RateUsDialog.MoreAppsClickListener(rateUsDialog, dialog));
            }
        }

        // A new list on each create, replacing whatever the static field held before.
        items = new ArrayList<VideoItem>();
        savedViewType = AppController.getViewType();
        savedSortType = AppController.getSortType();

        // Forced to list view while this screen is open; the saved type comes back in onDestroy.
        AppController.setViewType("list_viewtype");

        emptyLayout = (LinearLayout) findViewById(R.id.no_vdo_found_layout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2,
                R.color.swipe_color3);
        videoRecyclerView = (RecyclerView) findViewById(R.id.videoRecyclerView);

        adManager.showAd(SubFolderActivity.this, 3, false);

        // Pull-to-refresh reloads the same bucket, and loadFiles stops the spinner when it is
        // done.
        swipeRefresh.setOnRefreshListener(() ->
                loadFiles(bucketId));

        adapter = new VideoListAdapter(this);
        // Lets the adapter trigger searchCloseListener.
        adapter.searchCloseListener = this.searchCloseListener;
        videoLoader = new VideoLoader(this);


        // Without storage permission the list stays unbound until onRequestPermissionsResult
        // receives a grant for request 102.
        if (new PermissionChecker(this).hasPermission()) {
            refreshList(bucketId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This screen only reads needsReload and never clears it, so every resume while the flag
        // is set reloads the bucket.
        if (AppController.needsReload) {
            loadFiles(bucketId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the global types captured in onCreate, undoing the forced list view and any
        // sort change made here.
        AppController.setViewType(savedViewType);
        AppController.setSortType(savedSortType);
    }


    private void refreshList(String id) {
        // setupRecyclerView must run before loadFiles so that updates reach an adapter bound to the
        // shared items list.
        adapter.setupRecyclerView(videoRecyclerView, items);
        loadFiles(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>> onActivityResult........" + requestCode + "::" + resultCode);
        // Request 3 carries a Storage Access Framework tree Uri; on RESULT_OK the Uri is saved to
        // AppController before its permission is made persistent.
        if (requestCode == 3) {

            Uri oldUri;
            String oldUrisString = AppController.getTreeUri();
            if (oldUrisString != null) {
                oldUri = Uri.parse(oldUrisString);
            } else {
                oldUri = null;
            }

            Uri treeUri = null;
            if (resultCode == RESULT_OK) {
                treeUri = data.getData();
                if (treeUri != null) {
                    AppController.setTreeUri(treeUri.toString());
                }
            }

            if (resultCode != RESULT_OK) {
                // Storage access denied
                if (treeUri != null) {
                    AppController.setTreeUri(oldUri.toString());
                }
                // treeUri is assigned only under RESULT_OK, so any other result returns here
                // without taking a permission.
                return;
            }

            // Get Uri from Storage Access Framework.
            int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // takeFlags keeps only the read and write grant bits of the result intent; for
            // example, if only read was granted, only read is persisted.
            // takePersistableUriPermission exists from KitKat on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }

        } else if (requestCode == 100 && resultCode == 101) {
            // Result code 101 is what TrimmerActivity sets after saving a trim. The bucket is
            // reloaded so the new file can appear, then the ad manager is asked again.
            loadFiles(bucketId);
            adManager.showAd(SubFolderActivity.this, 3, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (requestCode == 102 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshList(bucketId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mainmenu, menu);
        MenuItem item = menu.findItem(R.id.viewAs);
        SubMenu viewMenu = item.getSubMenu();
        MenuItem folderViewAs = viewMenu.findItem(R.id.folderView);
        folderViewAs.setVisible(false);

        // Checks the submenu entry that matches the stored view type; a value that matches none
        // leaves every entry unchecked. Because onCreate forces list_viewtype, the file view entry
        // is normally the checked one.
        if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
            MenuItem timeViewAs = viewMenu.findItem(R.id.timeView);
            timeViewAs.setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
            MenuItem folderViewAsItem = viewMenu.findItem(R.id.folderView);
            folderViewAsItem.setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
            MenuItem fileViewAs = viewMenu.findItem(R.id.fileView);
            fileViewAs.setChecked(true);
        }

        MenuItem sortitem = menu.findItem(R.id.sortAs);
        SubMenu sortMenu = sortitem.getSubMenu();

        // The same matching is applied to the sort type; an unknown value leaves no sort entry
        // checked.
        if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
            MenuItem sortByName = sortMenu.findItem(R.id.sortName);
            sortByName.setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase("sort_date")) {
            MenuItem sortByDate = sortMenu.findItem(R.id.sortDate);
            sortByDate.setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase("sort_size")) {
            MenuItem sortBySize = sortMenu.findItem(R.id.sortSize);
            sortBySize.setChecked(true);
        }

        MenuItem sortOrder = sortMenu.findItem(R.id.sortOrder);
        sortOrder.setChecked(AppController.isSortReversed());

        // Kept for collapseActionView in onOptionsItemSelected and in searchCloseListener.
        searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke filters on the lowercased text, and filtering is skipped while
                // videoAdapter is null. Returning false leaves the default SearchView handling in
                // place.
                if (adapter.videoAdapter != null) {
                    adapter.videoAdapter.filter(query.toLowerCase());
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu choice, Up included, closes the search view first.
        searchMenuItem.collapseActionView();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.fieldMenu:
                // With no stored fields, the dialog opens with nothing preselected.
                Integer fieldsArray[] = new Integer[0];
                if (AppController.getVisibleFields() != null) {
                    fieldsArray = AppController.getVisibleFields();
                }
                MaterialDialog.Builder adb = new MaterialDialog.Builder(this);
                adb.autoDismiss(false);
                // alwaysCallMultiChoiceCallback makes FieldSelectListener store the selection on
                // every toggle, not only on OK.
                adb.title(R.string.fields).items(R.array.fields).itemsCallbackMultiChoice(fieldsArray, new FieldSelectListener(this)).positiveText(R.string.ok).alwaysCallMultiChoiceCallback();
                adb.show();
                // With autoDismiss off, the positive button has to dismiss the dialog itself. It
                // writes back the fields that FieldSelectListener already stored.
                adb.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Integer fieldsArray[] = new Integer[0];
                        if (AppController.getVisibleFields() != null) {
                            fieldsArray = AppController.getVisibleFields();
                        }
                        AppController.setVisibleFields(fieldsArray);
                        dialog.dismiss();
                    }
                });
                adb.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppController.setVisibleFields(null);
                    }
                });
                return true;
            case R.id.menu_refresh:
                loadFiles(bucketId);
                return true;
            // View-type choices reload the bucket from the provider, while the sort choices below
            // only reorder the items already loaded.
            case R.id.fileView:
                item.setChecked(true);
                AppController.setViewType("list_viewtype");
                loadFiles(bucketId);
                return true;
            case R.id.timeView:
                item.setChecked(true);
                AppController.setViewType("time_viewtype");
                loadFiles(bucketId);
                return true;
            case R.id.folderView:
                item.setChecked(true);
                AppController.setViewType("folder_viewtype");
                loadFiles(bucketId);
                return true;
            case R.id.sortName:
                item.setChecked(true);
                AppController.setSortType("sort_name");
                sortItems();
                return true;
            case R.id.sortDate:
                item.setChecked(true);
                AppController.setSortType("sort_date");
                sortItems();
                return true;
            case R.id.sortSize:
                item.setChecked(true);
                AppController.setSortType("sort_size");
                sortItems();
                return true;
            case R.id.sortOrder:
                // The checkbox is set to the flipped value before the flag itself flips, so both
                // end equal; for example, reversed false becomes checked and true.
                item.setChecked(!AppController.isSortReversed());
                AppController.setSortReversed(!AppController.isSortReversed());
                sortItems();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the provider query off the main thread. onPreExecute starts the refresh spinner, and
     * onPostExecute fills items and stops it. Each call starts its own task.
     */
    public void loadFiles(String id) {
        AsyncTask<Void, Void, Object> loadFileTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return videoLoader.provider.getVideos(id, false);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object o) {
                // The unchecked cast assumes getVideos returned an ArrayList of VideoItem; any
                // other type throws ClassCastException here.
                ArrayList<VideoItem> list = (ArrayList<VideoItem>) o;
                super.onPostExecute(list);
                // Refilled in place so the list bound in refreshList stays the same object. An
                // empty result shows the empty layout without calling setVideos.
                items.clear();
                items.addAll(list);
                if (items.size() > 0) {
                    adapter.setVideos(items);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                swipeRefresh.setRefreshing(true);
            }
        };
        loadFileTask.execute();
    }

    private void sortItems() {
        // sortVideos returns a list that replaces the shared reference, so the adapter is handed
        // it again.
        items = VideoListAdapter.sortVideos(items);
        adapter.setVideos(items);
    }
}
