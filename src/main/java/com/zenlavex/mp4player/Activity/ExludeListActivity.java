/*
 * Lists the scanned media folders for managing which ones are excluded, loading them off the main
 * thread and showing them in a single-column list. Before loading, it saves the current folder and
 * view settings and switches the folder setting to folder_viewtype. onDestroy restores both saved
 * values, so later screens get the earlier settings back. Loading runs only when PermissionChecker
 * reports permission. It runs again when a result for request code 102 reports its first
 * permission granted.
 */
package com.zenlavex.mp4player.Activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.Utils.PermissionChecker;
import com.zenlavex.mp4player.adapter.ExcludeFolderAdapter;
import com.zenlavex.mp4player.data.MediaDataHelper;
import com.zenlavex.mp4player.model.FolderItem;

import free.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.Collections;

public class ExludeListActivity extends AppCompatActivity {
    /**
     * This static list is shared with the adapter by reference. The load task refills this same
     * instance, so the adapter sees the new rows after notifyDataSetChanged. Each onCreate assigns
     * a new list.
     */
    public static ArrayList<FolderItem> folderList;
    private ExcludeFolderAdapter adapter;
    private MediaDataHelper dataHelper;
    private String thisFolderSetting;
    private String thisViewSetting;
    private Toolbar toolbar;
    private PermissionChecker permissionHelper;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_excludelist);
        this.permissionHelper = new PermissionChecker(this);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.action_managescanlist);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(view -> ExludeListActivity.this.navigateBack(view));
        // Both settings are saved before the override below so that onDestroy can put them back.
        this.thisFolderSetting = AppController.getFolderSetting();
        this.thisViewSetting = AppController.getViewSetting();
        AppController.setFolderSetting("folder_viewtype");
        folderList = new ArrayList<>();
        this.dataHelper = new MediaDataHelper(this);
        this.adapter = new ExcludeFolderAdapter(this, folderList);
        this.recyclerView = (RecyclerView) findViewById(R.id.excludeRecyclerView);
        // A grid with a span count of 1 lays rows out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        getExcludedFolders("");
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.setFolderSetting(this.thisFolderSetting);
        AppController.setViewSetting(this.thisViewSetting);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getExcludedFolders("");
        }
    }

    private void getExcludedFolders(String thisset) {
        if (this.permissionHelper.hasPermission()) {
            class FolderMultiMediaScanTask extends AsyncTask<Void, Void, ArrayList<FolderItem>> {
                /**
                 * Folders are ordered by name, ignoring case. For example, "camera" sorts before
                 * "Movies" because "camera" is less than "movies". A null name compares equal to
                 * any other name.
                 */
                private int compareFolderNames(FolderItem folder1, FolderItem folder2) {
                    if (folder1.folderName == null || folder2.folderName == null) {
                        return 0;
                    }
                    return folder1.folderName.toLowerCase().compareTo(folder2.folderName.toLowerCase());
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected ArrayList<FolderItem> doInBackground(Void... params) {
                    // This runs on a background thread and passes thisset and true to the loader
                    // unchanged.
                    return ExludeListActivity.this.dataHelper.folderLoader.loadFolders(thisset, true);
                }

                @Override
                protected void onPostExecute(ArrayList<FolderItem> folderList) {
                    super.onPostExecute(folderList);
                    // This runs on the main thread. The list is cleared and refilled in place, not
                    // replaced, so the reference the adapter holds stays current.
                    ExludeListActivity.folderList.clear();
                    ExludeListActivity.folderList.addAll(folderList);
                    if (ExludeListActivity.folderList.size() > 0) {
                        Collections.sort(ExludeListActivity.folderList, (friend1, friend2) -> compareFolderNames(friend1, friend2));
                        try {
                            if (ExludeListActivity.this.adapter != null) {
                                ExludeListActivity.this.adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Each call creates a new task instance, because an AsyncTask can be executed only
            // once.
            new FolderMultiMediaScanTask().execute(new Void[0]);
        }
    }
}
