/*
 * The rows are gathered once, in onCreate, from whatever CustomAdLoader.ads holds at that moment,
 * so answers stored later appear only when the screen is created again. Taps and rows share the
 * one list, and the row text and the link come from each entry's own fields.
 */
package com.zenlavex.mp4player.Advertize.CustomAds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import free.video.player.videoplayer.R;

/**
 * Lists the promoted apps held by CustomAdLoader; a tap opens the app's link. When there are none,
 * the empty text shows instead.
 */
public class CustomAdsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        // All keys' lists are flattened into one. HashMap gives no order between keys, so groups
        // from different keys may appear in any order.
        final ArrayList<CustomAdLoader.PromotedApp> apps = new ArrayList<>();
        for (ArrayList<CustomAdLoader.PromotedApp> list : CustomAdLoader.ads.values()) {
            apps.addAll(list);
        }
        ListView listView = (ListView) findViewById(R.id.customAdsList);
        listView.setEmptyView(findViewById(R.id.customAdsEmpty));
        listView.setAdapter(new ArrayAdapter<CustomAdLoader.PromotedApp>(this, android.R.layout.simple_list_item_2, android.R.id.text1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter first fills text1 with the item's toString. Both lines are then
                // set from the item's fields, replacing that text.
                View row = super.getView(position, convertView, parent);
                CustomAdLoader.PromotedApp app = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(app.title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(app.description);
                return row;
            }
        });
        // The click position indexes the same list the adapter was built on, which is not changed
        // after this point, so position and entry match.
        listView.setOnItemClickListener((parent, view, position, id) -> openLink(apps.get(position)));
    }

    /**
     * Opens the description as a link; text without a scheme opens a Play store search for the title.
     */
    private void openLink(CustomAdLoader.PromotedApp app) {
        Uri uri = Uri.parse(app.description);
        if (uri.getScheme() == null) {
            uri = Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(app.title));
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
