package com.zenlavex.mp4player.Advertize.CustomAds;

import android.app.Activity;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Reads the promoted apps from a Flickr photo-set answer into a static store, one list per key.
 */
public class CustomAdLoader {
    /** The promoted apps read so far, by the key given to AdResponseHandler. */
    public static final Map<String, ArrayList<PromotedApp>> ads = new HashMap<>();
    private final Activity activity;

    public CustomAdLoader(Activity activity) {
        this.activity = activity;
    }

    /** One promoted app: a photo's title, its description (the link to open) and image addresses. */
    public static class PromotedApp {
        public final String title;
        public final String description;
        public final String imageUrl;
        public final String fullImageUrl;

        public PromotedApp(String title, String description, String imageUrl, String fullImageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.fullImageUrl = fullImageUrl;
        }
    }

    /**
     * Replaces the list under its key with the photos of a successful answer. A failed request or
     * an answer that is not the expected JSON leaves the list as it was.
     */
    public class AdResponseHandler extends TextHttpResponseHandler {
        private final String key;

        public AdResponseHandler(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (responseString == null) {
                return;
            }
            try {
                JSONArray photos = new JSONObject(responseString).getJSONObject("photoset").getJSONArray("photo");
                ArrayList<PromotedApp> list = new ArrayList<>();
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    list.add(new PromotedApp(photo.getString("title"),
                            photo.getJSONObject("description").getString("_content"),
                            photo.getString("url_s"), photo.getString("url_o")));
                }
                ads.put(key, list);
            } catch (JSONException e) {
                // Malformed answer: keep the stored list.
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    }
}
