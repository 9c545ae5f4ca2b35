/*
 * Builds a two-item list dialog for one video. The first item adds or removes the favourite. The
 * second launches the trimmer for a result with request code 100. Favourite changes go straight to
 * AppController, and a FavoriteActivity host is told to reload so the change shows at once.
 */
package com.zenlavex.mp4player.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.Activity.FavoriteActivity;
import com.zenlavex.mp4player.Activity.TrimmerActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.model.VideoItem;

import free.video.player.videoplayer.R;

/**
 * The options of one video: add it to or remove it from the favourites, or open the trimmer on it.
 */
public class OptionsDialog {
    private final Context context;

    public OptionsDialog(Context context) {
        this.context = context;
    }

    public void show(VideoItem item) {
        // Read once when the dialog is built. The label and the click action both use this value,
        // so they agree even if the favourites change while the dialog is open.
        boolean favorite = AppController.isFavorite(item.path);
        new MaterialDialog.Builder(context)
                .title(item.title)
                .items(context.getString(favorite ? R.string.remove_favourite : R.string.fav_add),
                        context.getString(R.string.fav_trim))
                .itemsCallback((dialog, view, position, text) -> {
                    if (position == 0) {
                        if (favorite) {
                            AppController.removeFavorite(item.path);
                        } else {
                            AppController.addFavorite(item.path);
                        }
                        // Only a FavoriteActivity host refreshes here; other screens show the
                        // change when they next read the favourites.
                        if (context instanceof FavoriteActivity) {
                            ((FavoriteActivity) context).reloadFavorites();
                        }
                    } else if (context instanceof Activity) {
                        // The trimmer takes its maximum span in seconds; an unknown duration gets 600.
                        int seconds = (int) (item.duration / 1000);
                        // startActivityForResult needs an Activity, so with any other context the
                        // trim item does nothing.
                        Intent intent = new Intent(context, TrimmerActivity.class);
                        intent.putExtra("EXTRA_VIDEO_PATH", item.path);
                        // A 95 400 ms video gives 95 seconds. A zero, negative or sub-second
                        // duration gives 0 here and so sends 600.
                        intent.putExtra("EXTRA_VIDEO_DURATION", seconds > 0 ? seconds : 600);
                        ((Activity) context).startActivityForResult(intent, 100);
                    }
                })
                .show();
    }
}
