/*
 * Main video-list screen: onCreate requests a native banner ad, submits a background HTTP fetch
 * whose response goes to CustomAdLoader's handler, on about one launch in three loads an AdMob
 * interstitial, sizes the navigation drawer, and lists videos once PermissionChecker reports
 * permission. The static videoList is the shared data: loadVideos refills it in place from
 * VideoLoader on an AsyncTask, VideoListAdapter displays it, and resortVideos replaces it with a
 * sorted copy. Menu choices write view type, sort and field settings to AppController, then
 * reload, resort or recreate the screen. onResume reloads when AppController.needsReload is set,
 * and back presses go through ExitAdHelper.
 */
package com.zenlavex.mp4player;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenlavex.mp4player.Activity.DrawerFragment;
import com.zenlavex.mp4player.Activity.SettingsActivity;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.Advertize.CustomAds.CustomAdLoader;
import com.zenlavex.mp4player.Advertize.ExitAdHelper;
import com.zenlavex.mp4player.LockView.LockScreenActivity;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.loader.VideoLoader;
import com.zenlavex.mp4player.model.PlayedVideo;
import com.zenlavex.mp4player.model.VideoItem;
import com.zenlavex.mp4player.adapter.VideoListAdapter;
import com.zenlavex.mp4player.Utils.PermissionChecker;

import free.video.player.videoplayer.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {


    /**
     * Static, so other screens see the same list; floatingButtonClick hands it to DemoPlayer, and
     * it is replaced with an empty list on every onCreate.
     */
    public static ArrayList<VideoItem> videoList;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noVideoLayout;
    private FloatingActionButton floatingButton;
    private DrawerFragment drawerFragment;
    private ExitAdHelper exitAdHelper;
    private PermissionChecker permissionChecker;
    private VideoLoader videoLoader;
    private AdManager adManager;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    VideoListAdapter videoAdapter;
    private RecyclerView recyclerView;
    CustomAdLoader customAdLoader;
    //General Native Ad
    NativeBannerAd nativeBannerAd;
    NativeAdLayout nativeAdLayout;
    LinearLayout nativeBannerView;

    /**
     * The order matters: views, the drawer and the adapter must exist before showVideos runs at
     * the end, and the search listener field is already set because field initializers run before
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //GeneralNativeAds
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FB_NATIVE_BANNER_ID));
        // Only onAdLoaded acts on the ad; the other callbacks just log.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("TestVideoActivity", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("TestVideoActivity", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                Log.d("TestVideoActivity", "Native ad is loaded and ready to be displayed!");
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("TestVideoActivity", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("TestVideoActivity", "Native ad impression logged!");
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeBannerAd.loadAd();

        // The lock screen is started on top, but onCreate still finishes building this screen
        // underneath it.
        if (AppController.isLockEnabled()) {
            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.putExtra("Type", "Unlock");
            startActivity(intent);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Display size is stored in AppController's static fields before the drawer width is set
        // below through AppController.scaleSize.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppController.screenHeight = dm.heightPixels;
        AppController.screenWidth = dm.widthPixels;
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment's view gets a scaled width and start gravity before setupDrawer
        // wires it to the toolbar.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerFragment.getView().getLayoutParams();
        params.width = AppController.scaleSize(600);
        params.gravity = GravityCompat.START;
        drawerFragment.getView().setLayoutParams(params);
        drawerFragment.setupDrawer((DrawerLayout) findViewById(R.id.drawerLayout), toolbar);
        exitAdHelper = new ExitAdHelper(this);
        customAdLoader = new CustomAdLoader(MainActivity.this);

        // Fetch the custom ad list asynchronously with two-minute connect and socket timeouts
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setConnectTimeout(120000);
        httpClient.setResponseTimeout(120000);
        // The handler is an inner-class instance of CustomAdLoader, so the response is processed
        // by the loader built on the line above.
        ResponseHandlerInterface responseHandler = customAdLoader.new AdResponseHandler("ad1");
        DefaultHttpClient client = (DefaultHttpClient) httpClient.getHttpClient();
        HttpContext httpContext = httpClient.getHttpContext();
        HttpUriRequest request = new HttpGet(URI.create("https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=72157714244986158&user_id=EXAMPLE_USER%40N00&extras=url_s%2Curl_o%2Cdescription&format=json&nojsoncallback=1")
                .normalize());
        // A handler in synchronous mode that is not set to use the pool thread is rejected with an
        // exception before anything is submitted.
        if (responseHandler.getUseSynchronousMode() && !responseHandler.getUsePoolThread()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        responseHandler.setRequestHeaders(request.getAllHeaders());
        responseHandler.setRequestURI(request.getURI());
        // The request runnable is built by hand and submitted directly to the client's thread
        // pool; the RequestHandle is created but not kept, so nothing here can cancel the request
        // later.
        AsyncHttpRequest asyncRequest = new AsyncHttpRequest(client, httpContext, request, responseHandler);
        httpClient.getThreadPool().submit(asyncRequest);
        new RequestHandle(asyncRequest);

        adManager = AdManager.getInstance(this);
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so this branch runs on about one launch in three.
        if (random.nextInt(3) == 1) {
            Log.d("Advert random", "Ads num :- ".concat(String.valueOf(new Random().nextInt(1))));
            // Any exception from ad setup is printed and swallowed, so onCreate carries on to the
            // video list.
            try {
                adManager.prepareInterstitial(this);
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAdID));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The interstitial is shown as soon as it finishes loading, with no further user
                // action.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the flag here means the onResume that follows onCreate does not start a second
        // load on top of the one showVideos starts.
        if(AppController.needsReload){
            AppController.needsReload = false;
        }
        videoList = new ArrayList<>();
        noVideoLayout = (LinearLayout) findViewById(R.id.no_vdo_found_layout);
        floatingButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3);
        recyclerView = (RecyclerView) findViewById(R.id.videoRecyclerView);
        // Pull-to-refresh reloads the whole list; loadVideos turns the spinner off when the load
        // completes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos("");
            }
        });
        videoAdapter = new VideoListAdapter(this);
        // The adapter calls this listener to close search, which collapses the search item and
        // reloads the list.
        videoAdapter.searchCloseListener = searchCloseListener;
        videoLoader = new VideoLoader(this);
        permissionChecker = new PermissionChecker(this);
        if (permissionChecker.hasPermission()) {
            showVideos();
        }
    }
    /**
     * Uses searchMenuItem, which is set only in onCreateOptionsMenu, so it relies on the menu
     * having been created before the adapter calls it.
     */
    SearchCloseListener searchCloseListener = new SearchCloseListener() {
        @Override
        public void onSearchClose() {
            searchMenuItem.collapseActionView();
            loadVideos("");
        }
    };
    public interface SearchCloseListener {
        void onSearchClose();
    }

    /**
     * Binds the adapter to the same videoList instance that loadVideos later clears and refills,
     * so the adapter and the field share one list.
     */
    private void showVideos() {
        videoAdapter.setupRecyclerView(recyclerView, videoList);
        loadVideos("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 102, videos are shown only when the result is non-empty and its first
        // permission was granted.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showVideos();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>> onActivityResult........" + requestCode + "::" + resultCode);
        // Request code 3 handles a picked URI: on RESULT_OK the returned URI is saved in
        // AppController and a persistable permission is taken for it.
        if (requestCode == 3) {
            String path = AppController.getSavedUri();
            Uri currentUri = null;
            if (path != null) {
                currentUri = Uri.parse(path);
            }
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                uri = data.getData();
                if (uri != null) {
                    AppController.setSavedUri(uri.toString());
                }
            }
            if (resultCode != RESULT_OK) {
                if (uri != null) {
                    AppController.setSavedUri(currentUri.toString());
                }
                return;
            }
            // Keeps only the read and write grant bits from the returned intent's flags, as
            // takePersistableUriPermission accepts just those.
            int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

            // Persistable URI permissions exist from API 19 (KitKat), so older versions skip this
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
            }

        } else if (requestCode == 100 && resultCode == 101) {
            loadVideos("");
            adManager.showAd(this, 3, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        SubMenu submenu1 = menu.findItem(R.id.viewAs).getSubMenu();
        // The checked view item follows the stored view-type string; a value matching none of the
        // three leaves every item unchecked.
        if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
            submenu1.findItem(R.id.timeView).setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
            submenu1.findItem(R.id.folderView).setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
            submenu1.findItem(R.id.fileView).setChecked(true);
        }

        SubMenu submenu2 = menu.findItem(R.id.sortAs).getSubMenu();
        if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
            submenu2.findItem(R.id.sortName).setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase("sort_date")) {
            submenu2.findItem(R.id.sortDate).setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase("sort_size")) {
            submenu2.findItem(R.id.sortSize).setChecked(true);
        }

        // Sort order is a stored boolean reflected as the checkbox state.
        submenu2.findItem(R.id.sortOrder).setChecked(AppController.getSortOrder());

        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String input) {
                // A null videoAdapter skips filtering. The query is lowercased before it reaches
                // the filter.
                if (videoAdapter.videoAdapter != null) {
                    videoAdapter.videoAdapter.filter(input.toLowerCase());
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Any menu choice collapses the search view first, so an active filter is closed before
        // the list is reloaded or resorted.
        searchMenuItem.collapseActionView();
        switch (item.getItemId()) {
            // The three view-type items reload from VideoLoader, while the sort items below only
            // resort the list already held.
            case R.id.timeView:
                item.setChecked(true);
                AppController.setViewType("time_viewtype");
                loadVideos("");
                result = true;
                break;
            case R.id.folderView:
                item.setChecked(true);
                AppController.setViewType("folder_viewtype");
                loadVideos("");
                result = true;
                break;
            case R.id.fileView:
                item.setChecked(true);
                AppController.setViewType("list_viewtype");
                loadVideos("");
                result = true;
                break;

            case R.id.sortName:
                item.setChecked(true);
                AppController.setSortType("sort_name");
                resortVideos();
                result = true;
                break;
            case R.id.sortDate:
                item.setChecked(true);
                AppController.setSortType("sort_date");
                resortVideos();
                result = true;
                break;
            case R.id.sortSize:
                item.setChecked(true);
                AppController.setSortType("sort_size");
                resortVideos();
                result = true;
                break;
            case R.id.sortOrder:
                // Toggles both the checkbox and the stored value from the same old value: if
                // getSortOrder() was false, the item becomes checked and true is saved.
                item.setChecked(!AppController.getSortOrder());
                AppController.setSortOrder(!AppController.getSortOrder());
                resortVideos();
                result = true;
                break;

            case R.id.settings:
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                // 4 is the ad type used when AppController.getAdType throws.
                int count = 4;
                try {
                    count = AppController.getAdType();
                } catch (Exception ex) {

                }
                adManager.showAd(this, count, false);
                result = super.onOptionsItemSelected(item);
                break;

            case R.id.menu_refresh:
                loadVideos("");
                result = true;
                break;

            case R.id.fieldMenu:
                // Starts with no fields checked when AppController has no saved selection.
                Integer[] initial = new Integer[0];
                Integer[] prev = AppController.getSelectedFields();
                if (prev != null) {
                    initial = prev;
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                // autoDismiss(false) keeps the dialog open when a button is pressed.
                builder.autoDismiss(false);
                builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
                // Together with alwaysCallMultiChoiceCallback, each checkbox change saves the
                // selection and refreshes the inner adapter at once, not only on OK.
                builder.title(R.string.fields).items(R.array.fields).itemsCallbackMultiChoice(initial, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        AppController.setSelectedFields(which);
                        if (videoAdapter != null) {
                            videoAdapter.videoAdapter.refresh();
                        }
                        return true;
                    }
                })
                        .positiveText(R.string.ok)
                        .alwaysCallMultiChoiceCallback();
                builder.show();
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        MainActivity.this.recreate();
                    }
                });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        MainActivity.this.recreate();
                    }
                });

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Does nothing without permission; callers here always pass "" as playListId, which goes
     * straight to the provider.
     */
    public final void loadVideos(final String playListId) {
        if (permissionChecker.hasPermission()) {
            new AsyncTask<Void, Void, ArrayList<VideoItem>>() {

                @Override
                protected void onPostExecute(ArrayList<VideoItem> songsList) {
                    super.onPostExecute(songsList);
                    videoList.clear();
                    videoList.addAll(songsList);
                    if (videoList.size() > 0) {
                        videoAdapter.setVideos(videoList);
                        noVideoLayout.setVisibility(View.GONE);

                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Recycled item views are dropped before reloading so views bound under the
                    // old view type or field set are not reused.
                    recyclerView.getRecycledViewPool().clear();
                    swipeRefresh.setRefreshing(true);
                }

                @Override
                protected ArrayList<VideoItem> doInBackground(Void... params) {
                    // Runs on a background thread; the provider's list is handed to onPostExecute
                    // on the main thread.
                    return videoLoader.provider.getVideos(playListId, false);
                }
            }.execute();
        }
    }

    private void resortVideos() {
        // sortVideos returns the list that replaces the field; the adapter gets it only when it is
        // non-null and non-empty.
        videoList = VideoListAdapter.sortVideos(videoList);
        if (videoList != null && videoList.size() > 0) {
            videoAdapter.setVideos(videoList);
        }
    }

    /**
     * The local list holds recently played entries and shadows the static field; its last element
     * is the one played, so with recents [a, b, c] the player opens c's path.
     */
    public void floatingButtonClick(View view) {
        ArrayList<PlayedVideo> videoList = AppController.getRecentVideos();
        if (videoList == null || videoList.size() <= 0) {
            Toast.makeText(this, "No recently played video found", Toast.LENGTH_SHORT).show();
            return;
        }

        // The player receives the full library list from the static field, not the recents list.
        DemoPlayer.videoList = this.videoList;
        Intent intent = new Intent(this, DemoPlayer.class);
        intent.putExtra("videoPath", videoList.get(videoList.size() - 1).path);
        intent.putExtra("isStream", false);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a change made in settings applies when the user returns.
        if (AppController.isFloatingButtonEnabled()) {
            floatingButton.show();
        } else {
            floatingButton.hide();
        }
        // Another screen sets needsReload to have the list refreshed once when this screen
        // resumes.
        if (AppController.needsReload) {
            AppController.needsReload = false;
            loadVideos("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // If an exit ad exists it is shown and the screen stays; otherwise the helper's activity
        // is finished, and any exception falls back to the default back behaviour.
        try {
            if (exitAdHelper.exitAd != null) {
                exitAdHelper.exitAd.show();
                return;
            }
            exitAdHelper.activity.finish();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
    /**
     * Called from onAdLoaded with the loaded ad; it builds the banner view, fills its fields from
     * the ad and registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The inflated banner is appended to the container on each call.
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflate the Ad view.
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_item, nativeAdLayout, false);
        nativeAdLayout.addView(nativeBannerView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        // The ad options view is put at index 0 of a cleared container so only one is present.
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action,
        // unlike GONE.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // The title and the call-to-action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed separately from the clickable list, so only the title and the
        // button respond to clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeBannerView,
                nativeAdIconView,
                clickableViews);
    }

}
