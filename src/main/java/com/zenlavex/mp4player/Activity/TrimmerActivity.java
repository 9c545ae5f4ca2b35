/*
 * Trims one video file through the K4LVideoTrimmer view and reacts to its callbacks. onCreate
 * reads the path and maximum duration from the intent and loads the video only if the file exists.
 * A non-cancelable progress dialog covers the trim. On success, the output is media-scanned and
 * opened in a chooser through a FileProvider content Uri, and the activity finishes with result
 * code 101.
 */
package com.zenlavex.mp4player.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import free.video.player.videoplayer.R;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {
    private K4LVideoTrimmer videoTrimmer;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trimmer);

        final Intent extraIntent = getIntent();
        String path = "";

        // Defaults to 100 when there is no intent or the duration extra is absent.
        int maxDuration = 100;
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
            maxDuration = extraIntent.getIntExtra("EXTRA_VIDEO_DURATION", 100);
        }

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(R.string.trimming_progress));

        this.videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // setVideoURI is skipped when the path names no existing file; the user gets a toast
        // instead and the trimmer stays empty.
        if (this.videoTrimmer != null) {
            this.videoTrimmer.setMaxDuration(maxDuration);
            this.videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);

            final File file = new File(path);
            if (file.exists()) {
                this.videoTrimmer.setVideoURI(Uri.parse(path));
                this.videoTrimmer.setVideoInformationVisibility(true);
            } else {
                Toast.makeText(this, "Can't find a file. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        progressDialog.cancel();
        runOnUiThread(new Runnable() {
            public void run() {
                // Scanning adds the trimmed file to the media store; the completion callback does
                // nothing.
                if (uri != null && uri.getPath() != null) {
                    MediaScannerConnection.scanFile(TrimmerActivity.this,
                            new String[]{uri.getPath()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, uri.getPath()), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A file Uri may not leave the app (API 24+), so the viewer gets the provider's content Uri.
        Uri shared = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(uri.getPath()));
        Intent i = new Intent(Intent.ACTION_VIEW, shared);
        i.setDataAndType(shared, "video/mp4");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Open Video"));
        // Result code 101 is what SubFolderActivity checks, together with request 100, to reload
        // its bucket.
        setResult(101);
        finish();
    }

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        // Cancel releases the trimmer before closing without setting a result.
        videoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // The toast is posted with runOnUiThread, so it shows on the UI thread whichever thread
        // reports the error.
        progressDialog.cancel();
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            public void run() {
                // A toast shown each time the video is prepared.
                Toast.makeText(TrimmerActivity.this, "onVideoPrepared", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
