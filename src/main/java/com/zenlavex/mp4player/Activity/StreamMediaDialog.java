package com.zenlavex.mp4player.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.widget.Toast;

import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.model.VideoItem;

import java.util.ArrayList;

import free.video.player.videoplayer.R;

/**
 * Shows "Loading…" and, once shown, opens DemoPlayer on the address as a stream, or toasts that
 * the address is no URL. Either way it then dismisses itself.
 */
public class StreamMediaDialog extends Dialog {

    public StreamMediaDialog(final String url, Context context, boolean unused) {
        super(context);
        setContentView(R.layout.stream_media_dialog);
        // Checked after showing: a dismiss() before the dialog is shown would be ignored.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                boolean valid = Patterns.WEB_URL.matcher(url).matches()
                        || (("http".equals(scheme) || "https".equals(scheme) || "rtsp".equals(scheme))
                        && uri.getHost() != null);
                if (valid) {
                    DemoPlayer.videoList = new ArrayList<>();
                    DemoPlayer.videoList.add(new VideoItem(url));
                    Intent intent = new Intent(getContext(), DemoPlayer.class);
                    intent.putExtra("videoPath", url);
                    intent.putExtra("isStream", true);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), R.string.player_invalid_url, Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }
}
