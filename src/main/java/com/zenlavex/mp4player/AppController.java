/*
 * Settings live in one private SharedPreferences file opened in onCreate, so no accessor may run
 * before the Application starts. Simple values are single keys. Favourites, recent and watched
 * videos are JSON string arrays, rewritten whole on each change. Excluded folders are a string
 * set. Playback positions use one key per path. Writes use apply, so they show in reads at once
 * and reach disk later.
 */
package com.zenlavex.mp4player;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenlavex.mp4player.model.PlayedVideo;
import com.zenlavex.mp4player.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The application class and the one settings store: every setting is a SharedPreferences value
 * behind a static accessor. Where the screens reach a value under two names, both names read and
 * write the same key.
 */
public class AppController extends Application {
    /**
     * Null until onCreate runs; every accessor uses it.
     */
    private static SharedPreferences prefs;
    /**
     * Zero until a screen stores the display size; scaleSize leaves sizes unchanged while it is
     * zero.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Set to make the video lists reload when they are shown again. */
    public static boolean needsReload;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("settings", MODE_PRIVATE);
    }

    /** Scales a size given for a 1080-pixel-wide screen to this screen's width. */
    public static int scaleSize(int size) {
        // On a 720-pixel-wide screen, 54 becomes 54 * 720 / 1080 = 36. Multiplying first means the
        // integer division loses only the final remainder.
        return screenWidth > 0 ? size * screenWidth / 1080 : size;
    }

    public static boolean isPolicyAccepted() { return prefs.getBoolean("policy_accepted", false); }
    public static void setPolicyAccepted(boolean value) { prefs.edit().putBoolean("policy_accepted", value).apply(); }

    public static boolean isLockEnabled() { return prefs.getBoolean("lock_enabled", false); }
    public static void setLockEnabled(boolean value) { prefs.edit().putBoolean("lock_enabled", value).apply(); }
    /**
     * Null when no PIN is stored. The lock screen compares with equals, which never matches null.
     */
    public static String getLockPin() { return prefs.getString("lock_pin", null); }
    /**
     * Storing null removes the key, so the next read gives null again.
     */
    public static void setLockPin(String pin) { prefs.edit().putString("lock_pin", pin).apply(); }

    /**
     * The default is "list_viewtype" until a value is stored.
     */
    public static String getViewType() { return prefs.getString("view_type", "list_viewtype"); }
    public static void setViewType(String value) { prefs.edit().putString("view_type", value).apply(); }
    public static String getFolderSetting() { return getViewType(); }
    public static void setFolderSetting(String value) { setViewType(value); }

    /**
     * The default is "sort_date" until a value is stored.
     */
    public static String getSortType() { return prefs.getString("sort_type", "sort_date"); }
    public static void setSortType(String value) { prefs.edit().putString("sort_type", value).apply(); }
    public static String getViewSetting() { return getSortType(); }
    public static void setViewSetting(String value) { setSortType(value); }

    /** True when the sort is reversed. */
    public static boolean getSortOrder() { return prefs.getBoolean("sort_reversed", false); }
    public static void setSortOrder(boolean value) { prefs.edit().putBoolean("sort_reversed", value).apply(); }
    public static boolean isSortReversed() { return getSortOrder(); }
    public static void setSortReversed(boolean value) { setSortOrder(value); }

    /** Indices into R.array.fields, or null when none were chosen. */
    public static Integer[] getSelectedFields() {
        String value = prefs.getString("fields", null);
        if (value == null) {
            return null;
        }
        // An empty string stands for an empty selection. Splitting it would give one empty part,
        // and Integer.valueOf("") throws.
        if (value.isEmpty()) {
            return new Integer[0];
        }
        // "2,0,5" becomes {2, 0, 5}. Any part that is not a number throws NumberFormatException
        // from the loop below.
        String[] parts = value.split(",");
        Integer[] fields = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            fields[i] = Integer.valueOf(parts[i]);
        }
        return fields;
    }

    public static void setSelectedFields(Integer[] fields) {
        StringBuilder value = new StringBuilder();
        if (fields != null) {
            for (Integer field : fields) {
                // A separator goes before every entry but the first: {2, 0, 5} becomes "2,0,5".
                value.append(value.length() > 0 ? "," : "").append(field);
            }
        }
        // A null array stores null, which removes the key and so reads back as null. An empty
        // array stores "", which reads back as an empty array.
        prefs.edit().putString("fields", fields == null ? null : value.toString()).apply();
    }

    public static Integer[] getVisibleFields() { return getSelectedFields(); }
    public static void setVisibleFields(Integer[] fields) { setSelectedFields(fields); }

    /** The storage-access tree URI picked for request code 3, or null. */
    public static String getSavedUri() { return prefs.getString("tree_uri", null); }
    public static void setSavedUri(String uri) { prefs.edit().putString("tree_uri", uri).apply(); }
    public static String getTreeUri() { return getSavedUri(); }
    public static void setTreeUri(String uri) { setSavedUri(uri); }

    public static boolean isFloatingButtonEnabled() { return prefs.getBoolean("floating_button", true); }
    public static void setFloatingButtonEnabled(boolean value) { prefs.edit().putBoolean("floating_button", value).apply(); }

    public static boolean isProgressBarPositionEnabled() { return prefs.getBoolean("progress_below", false); }
    public static void setProgressBarPositionEnabled(boolean value) { prefs.edit().putBoolean("progress_below", value).apply(); }
    public static boolean isProgressBelowButtons() { return isProgressBarPositionEnabled(); }

    /** 0 flat, 1 material. */
    public static int getProgressBarStyle() { return prefs.getInt("progress_style", 1); }
    public static void setProgressBarStyle(int value) { prefs.edit().putInt("progress_style", value).apply(); }
    public static int getSeekBarStyle() { return getProgressBarStyle(); }

    public static boolean isBatteryClockEnabled() { return prefs.getBoolean("battery_clock", true); }
    public static void setBatteryClockEnabled(boolean value) { prefs.edit().putBoolean("battery_clock", value).apply(); }

    public static boolean isAutoPlayNextEnabled() { return prefs.getBoolean("auto_play_next", false); }
    public static void setAutoPlayNextEnabled(boolean value) { prefs.edit().putBoolean("auto_play_next", value).apply(); }
    public static boolean isAutoPlayNext() { return isAutoPlayNextEnabled(); }

    /** 0 yes, 1 no, 2 ask; -1 when the dialog's positive callback stored it. */
    public static int getResumePlaybackMode() { return prefs.getInt("resume_mode", 0); }
    public static void setResumePlaybackMode(int value) { prefs.edit().putInt("resume_mode", value).apply(); }

    /**
     * There is no setter here, so the default 3 holds unless the key is written elsewhere.
     */
    public static int getAdInterval() { return prefs.getInt("ad_interval", 3); }
    public static int getAdType() { return getAdInterval(); }

    public static boolean isAppRated() { return prefs.getBoolean("app_rated", false); }
    public static void setAppRated(boolean value) { prefs.edit().putBoolean("app_rated", value).apply(); }

    public static ArrayList<VideoItem> getFavorites() {
        ArrayList<VideoItem> favorites = new ArrayList<>();
        for (String path : getList("favorites")) {
            favorites.add(new VideoItem(path));
        }
        return favorites;
    }

    /**
     * Each call parses the whole stored list; paths must match exactly.
     */
    public static boolean isFavorite(String path) { return getList("favorites").contains(path); }
    public static void addFavorite(String path) { addToList("favorites", path); }
    public static void removeFavorite(String path) {
        ArrayList<String> list = getList("favorites");
        // remove(Object) drops the first match only. addToList keeps each path at most once, so
        // that is the only one.
        list.remove(path);
        putList("favorites", list);
    }

    /** Oldest first, so the newest is the last entry. */
    public static ArrayList<PlayedVideo> getRecentVideos() {
        ArrayList<PlayedVideo> recent = new ArrayList<>();
        for (String path : getList("recent")) {
            recent.add(new PlayedVideo(path));
        }
        return recent;
    }

    public static void addRecentVideo(String path) { addToList("recent", path); }

    public static void markAsWatched(String path) { addToList("watched", path); }
    public static boolean isWatched(String path) { return getList("watched").contains(path); }

    /**
     * One key per path, prefixed "position:". A path never saved reads 0, which is the start.
     */
    public static long getVideoPosition(String path) { return prefs.getLong("position:" + path, 0); }
    public static void setVideoPosition(String path, long positionMs) { prefs.edit().putLong("position:" + path, positionMs).apply(); }

    public static boolean isFolderExcluded(String bucketId) {
        // The default set is only read, never stored.
        return prefs.getStringSet("excluded", new HashSet<String>()).contains(bucketId);
    }

    public static void setFolderExcluded(String bucketId, boolean excluded) {
        // Copied before changing: the set returned by getStringSet must not be modified, and
        // putting back the same instance might not be recorded as a change.
        Set<String> folders = new HashSet<>(prefs.getStringSet("excluded", new HashSet<String>()));
        if (excluded) {
            folders.add(bucketId);
        } else {
            folders.remove(bucketId);
        }
        prefs.edit().putStringSet("excluded", folders).apply();
    }

    /** Moves the path to the end of the stored list. */
    private static void addToList(String key, String path) {
        ArrayList<String> list = getList(key);
        // Removing first keeps each path at most once: adding "a" to ["a","b"] gives ["b","a"].
        list.remove(path);
        list.add(path);
        putList(key, list);
    }

    private static ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", an empty list. Unparsable text is logged and yields
            // only the entries read before the error.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void putList(String key, ArrayList<String> list) {
        // JSONArray escapes the strings, so commas or quotes in a path survive the round trip
        // through getList.
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
