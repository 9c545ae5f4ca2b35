/*
 * Shows the user's favorite videos in a single-column list and runs share, delete, play,
 * unfavorite and properties actions on the items marked as selected. The list is refilled from
 * AppController's favorites by reloadFavorites when the screen is created, on swipe-to-refresh,
 * and after deleting or unfavoriting. The same actions arrive by two routes: the contextual action
 * mode callback and the FavoriteAdapter.ItemListener callbacks. Both routes read the `selected`
 * flag on the shared `items` list, which the adapter also holds. The global view type is forced to
 * list mode while the screen is open, and a banner ad and a native banner ad are loaded on create.
 */
package com.zenlavex.mp4player.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.ContextHelper;
import com.zenlavex.mp4player.Advertize.AdManager;
import com.zenlavex.mp4player.Utils.OptionsDialog;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.model.VideoItem;
import com.zenlavex.mp4player.adapter.FavoriteAdapter;
import com.zenlavex.mp4player.dialog.FileDeleter;
import com.zenlavex.mp4player.helper.SharedHelper;
import com.zenlavex.mp4player.task.MediaDeleter;

import android.util.Log;

import free.video.player.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity{
	private boolean savedSortOrder;
	private String savedViewType;
	/**
	 * One list instance, handed to the adapter in onCreate; reloadFavorites clears and refills it
	 * in place, so the adapter and both action routes always see the same items and selection
	 * flags.
	 */
	public ArrayList<VideoItem> items;
	private RecyclerView recyclerView;
	FileDeleter fileDeleter;
	NativeAdLayout adContainer;
	NativeBannerAd nativeBannerAd;
	LinearLayout nativeBannerView;
	private OptionsDialog optionsDialog;
	FavoriteAdapter adapter;
	/**
	 * Starts as null and is copied into the adapter during onCreate. The action handlers finish
	 * adapter.actionMode, and onDestroyActionMode resets this field.
	 */
	private ActionMode actionMode = null;
	private LinearLayout noVideoLayout;
	private SwipeRefreshLayout swipeRefresh;
	FavoriteActivity activityContext;
	private View actionModeView;
	private Toolbar toolbar;
	private SharedHelper sharedHelper;
	/**
	 * Drives the contextual action bar; every branch picks its targets by scanning `items` for
	 * entries whose `selected` flag is set.
	 */
	public ActionMode.Callback actionModeCallback = new ActionMode.Callback()
	{
		public boolean onCreateActionMode(ActionMode cab, Menu menu)
		{
			MenuInflater inflater = cab.getMenuInflater();

			// actionModeView stays null until this line runs, and onPrepareActionMode reads the count label from
			// it.
			actionModeView = getLayoutInflater().inflate(R.layout.actionmode, null);
			cab.setCustomView(actionModeView);
			inflater.inflate(R.menu.contextual, menu);
			// The unfavorite entry is made visible for this screen, so the shared contextual menu
			// offers removal from favorites here.
			menu.findItem(R.id.menu_unfavorite).setVisible(true);

			return true;
		}

		public boolean onPrepareActionMode(ActionMode cab, Menu menu)
		{
			TextView item_count = actionModeView.findViewById(R.id.item_count);
			// The count is concatenated to a string because TextView.setText(int) would treat a
			// bare int as a string resource id.
			item_count.setText("" + adapter.selectedCount);
			item_count.setOnClickListener(null);
			cab.setTitle("" + adapter.selectedCount);
			return true;
		}

		public boolean onActionItemClicked(ActionMode cab, MenuItem item)
		{
			switch (item.getItemId())
			{
			case R.id.menu_share:
				Intent share = new Intent();
				// SEND_MULTIPLE with an EXTRA_STREAM list of URIs lets one chooser share every
				// selected video at once.
				share.setAction("android.intent.action.SEND_MULTIPLE");
				share.setType("video/*");
				ArrayList<Uri> files = new ArrayList<Uri>();
				File file;
				for (VideoItem recentItem : items)
					if (recentItem.selected) {
						file = new File(recentItem.path);
						if (Build.VERSION.SDK_INT >= 24) {
							files.add(FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", file));
						} else {
							files.add(Uri.fromFile(file));
						}
					}
				// The receiving app can only open the content URIs if it is granted read access.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putParcelableArrayListExtra(
						android.content.Intent.EXTRA_STREAM, files);
				activityContext.startActivity(
						Intent.createChooser(share, "Share Files"));
				// Finishing the mode invokes onDestroyActionMode, which clears the selection.
				if (adapter.actionMode != null) {
					adapter.actionMode.finish();
				}
				return true;
			case R.id.menu_delete:
				ArrayList<String> files1 = new ArrayList<String>();
				final ArrayList<Integer> positions = new ArrayList<Integer>();
				for (int i = 0; i < items.size(); i++)
					if (items.get(i).selected) {
						files1.add(items.get(i).path);
						positions.add(adapter.getItemPosition(i));
					}
				MediaDeleter deleteMediaFiles = new MediaDeleter(activityContext);
				deleteMediaFiles.listener = new MediaDeleter.Listener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onDeleted() {

						reloadFavorites();
						if (adapter.actionMode != null) {
							adapter.actionMode.finish();
						}
						Toast.makeText(activityContext,"Files are deleted successfully.",
								Toast.LENGTH_LONG).show();
					}
				};
				// The contextual bar is finished and the list refreshed only from onDeleted; on
				// cancel the selection and the bar stay as they were.
				deleteMediaFiles.delete(files1);
				return true;
			case R.id.menu_play:
				ArrayList<VideoItem> localList = new ArrayList<VideoItem>();
				for (VideoItem recentItem : items) {
					if (recentItem.selected) {
						localList.add(recentItem);
					}
				}
				// The whole selection is handed to the player through a static field before it
				// starts, and playback begins at the first selected path; for example, with three
				// items selected all three are queued and the first one plays.
				DemoPlayer.videoList = localList;
				if (localList.size() > 0) {
					Intent intent = new Intent(activityContext, DemoPlayer.class);
					intent.putExtra("videoPath", localList.get(0).path);
					intent.putExtra("isStream", false);
					startActivity(intent);
				} else {
					Toast.makeText(activityContext,
							"Something went wrong.", Toast.LENGTH_SHORT).show();
				}
				if (adapter.actionMode != null) {
					adapter.actionMode.finish();
				}
				return true;
			case R.id.menu_unfavorite: {
				ArrayList<VideoItem> files2 = new ArrayList<VideoItem>();
				for (VideoItem recentItem : items)
					if (recentItem.selected) {
						files2.add(recentItem);
						// Only the favorites store is changed here; the following reloadFavorites
						// rebuilds `items` from that store, so the removed entries disappear from
						// the list.
						AppController.removeFavorite(recentItem.path);
					}
				reloadFavorites();
				if (adapter.actionMode != null) {
					adapter.actionMode.finish();
				}
				return true;
			}
			case R.id.menu_property:
				ArrayList<File> files3 = new ArrayList<File>();
				for (VideoItem recentItem : items) {
					if (recentItem.selected) {
						files3.add(new File(recentItem.path));
					}
				}
				// With nothing selected, only a toast is shown and the properties dialog does not
				// open.
				if (files3.size() > 0) {
					fileDeleter.showProperties(activityContext, files3,
							new FileDeleter.Callback() {
								@Override
								public void onDone() {
								}
							});
				} else {
					Toast.makeText(activityContext,
							"Please select file", Toast.LENGTH_SHORT).show();
				}
				return true;
			default:
				return false;
			}
		}

		public void onDestroyActionMode(ActionMode cab)
		{
			actionMode = null;
			// Runs whenever the bar closes, whether through a handler calling finish or through
			// the user dismissing it, so selection flags never outlive the bar.
			adapter.clearSelection();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
 		activityContext = this;
		fileDeleter = new FileDeleter();
		optionsDialog = new OptionsDialog(activityContext);
		toolbar = findViewById(R.id.toolbar);
		this.setTitle(R.string.favorite);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
		AdManager adManager = AdManager.getInstance(this);
		AdView adView = findViewById(R.id.adView);
		adManager.loadBanner(adView);
		nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FB_NATIVE_BANNER_ID));

		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
				Log.e("FavoriteActivity", "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
				Log.e("FavoriteActivity", "Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				Log.d("FavoriteActivity", "Native ad is loaded and ready to be displayed!");
				// Clears any earlier click registration before the views are registered again
				// further down.
				nativeBannerAd.unregisterView();
				adContainer = findViewById(R.id.native_banner_ad_container);
				LayoutInflater inflater = LayoutInflater.from(FavoriteActivity.this);
				// Inflate the Ad view.
				nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_item, adContainer, false);
				adContainer.addView(nativeBannerView);

				// Add the AdOptionsView
				RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
				AdOptionsView adOptionsView = new AdOptionsView(FavoriteActivity.this, nativeBannerAd, adContainer);
				adChoicesContainer.removeAllViews();
				adChoicesContainer.addView(adOptionsView, 0);

				// Create native UI using the ad metadata.
				TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
				TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
				TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
				AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
				Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);


				// Set the Text.
				nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
				nativeAdCallToAction.setVisibility(
						nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
				nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
				sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

				// Create a list of clickable views
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);

				// Register the Title and CTA button to listen for clicks.
				nativeBannerAd.registerViewForInteraction(
						nativeBannerView,
						nativeAdIconView,
						clickableViews);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
				Log.d("FavoriteActivity", "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
				Log.d("FavoriteActivity", "Native ad impression logged!");
			}
		};

		// Request an ad
		nativeBannerAd.setAdListener(nativeAdListener);
		nativeBannerAd.loadAd();

		ContextHelper.init(getApplicationContext());
		// The global sort order and view type are saved here and restored in onDestroy. While this
		// screen is open the view type is overwritten with "list_viewtype".
		savedSortOrder = AppController.getSortOrder();
		savedViewType = AppController.getViewType();
		// The global setting is overwritten for as long as this screen exists; onDestroy puts back
		// the values saved just above.
		AppController.setViewType("list_viewtype");
		items = new ArrayList<VideoItem>();
		
		sharedHelper = new SharedHelper(this);
		adapter = new FavoriteAdapter(this, items);
		adapter.itemListener = itemListener;
		// The adapter receives the callback so it can start the contextual bar itself when items
		// are selected.
		adapter.actionMode = actionMode;
		adapter.actionModeCallback = actionModeCallback;
		
		noVideoLayout = findViewById(R.id.no_vdo_found_layout);
		
		recyclerView = findViewById(R.id.excludeRecyclerView);
		// A span count of 1 makes the grid a plain single-column list.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		
		swipeRefresh = findViewById(R.id.swipe_refresh);
		swipeRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3);
		swipeRefresh.setOnRefreshListener(() -> reloadFavorites());
		reloadFavorites();
	}

	private void onNavigateBack(View v){
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppController.setSortOrder(savedSortOrder);
		AppController.setViewType(savedViewType);
	}

	public final void reloadFavorites() {
		// The refresh indicator is turned on and off around a synchronous refill, so a
		// swipe-triggered refresh always ends with the spinner stopped.
		swipeRefresh.setRefreshing(true);
		items.clear();
		items.addAll(AppController.getFavorites());
		adapter.notifyDataSetChanged();
		// With zero favorites, the list container is hidden and the empty-state layout is shown
		// instead; with one or more, the reverse.
		if (items.size() <= 0) {
			swipeRefresh.setVisibility(View.GONE);
			noVideoLayout.setVisibility(View.VISIBLE);
		} else {
			swipeRefresh.setVisibility(View.VISIBLE);
			noVideoLayout.setVisibility(View.GONE);
		}
		swipeRefresh.setRefreshing(false);
	}
	
	
	/**
	 * Per-item callbacks raised by the adapter. These act directly on `items`, without going
	 * through the contextual bar.
	 */
	FavoriteAdapter.ItemListener itemListener = (new FavoriteAdapter.ItemListener() {
		@Override
		public void onRemove(int position) {
			// Returns without change when the list is empty. Otherwise `position` indexes `items`,
			// and the entry is dropped from both the store and the list without a full reload.
			if(items.size() > 0) {
				AppController.removeFavorite(items.get(position).path);
				items.remove(position);
				adapter.notifyDataSetChanged();
				if (items.size() <= 0) {
					swipeRefresh.setVisibility(View.GONE);
					noVideoLayout.setVisibility(View.VISIBLE);
				} else {
					swipeRefresh.setVisibility(View.VISIBLE);
					noVideoLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onProperties() {
			ArrayList<File> files3 = new ArrayList<File>();
			for (VideoItem recentItem : items) {
				if (recentItem.selected) {
					files3.add(new File(recentItem.path));
				}
			}
			if (files3.size() > 0) {
				fileDeleter.showProperties(activityContext, files3,
						new FileDeleter.Callback() {
							@Override
							public void onDone() {
								// Unlike the contextual-bar route, this one clears the selection
								// once the properties dialog reports that it is done.
								adapter.clearSelection();
							}
						});
			} else {
				Toast.makeText(activityContext,
						"Please select file", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onShare() {

			Intent share = new Intent();
			share.setAction("android.intent.action.SEND_MULTIPLE");
			share.setType("video/*");
			ArrayList<Uri> files = new ArrayList<Uri>();
			File file;
			for (VideoItem recentItem : items)
				if (recentItem.selected) {
					file = new File(recentItem.path);
					if (Build.VERSION.SDK_INT >= 24) {
						files.add(FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", file));
					} else {
						files.add(Uri.fromFile(file));
					}
				}
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.putParcelableArrayListExtra(
					android.content.Intent.EXTRA_STREAM, files);
			activityContext.startActivity(
					Intent.createChooser(share, "Share Files"));
			// The selection is cleared before the bar is finished, so the list is reset even when
			// no bar is open.
			adapter.clearSelection();
			if (adapter.actionMode != null) {
				adapter.actionMode.finish();
			}
		}

		@Override
		public void onDelete() {
			ArrayList<String> files = new ArrayList<String>();
			final ArrayList<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++)
				if (items.get(i).selected) {
					files.add(items.get(i).path);
					positions.add(adapter.getItemPosition(i));
				}
			MediaDeleter deleteMediaFiles = new MediaDeleter(activityContext);
			deleteMediaFiles.listener = new MediaDeleter.Listener() {
				@Override
				public void onCancel() {
					// Here cancelling also clears the selection, so the items do not stay marked
					// after an aborted delete.
					adapter.clearSelection();
				}

				@Override
				public void onDeleted() {

					reloadFavorites();
					if (adapter.actionMode != null) {
						adapter.actionMode.finish();
					}
					adapter.clearSelection();
					Toast.makeText(activityContext,"Files are deleted successfully.",
							Toast.LENGTH_LONG).show();
				}
			};
			deleteMediaFiles.delete(files);
		}

		@Override
		public void onOptions(VideoItem item) {
			// Acts on the single item passed in, regardless of selection flags.
			optionsDialog.show(item);
		}

	});
	

}
