/*
 * Shows the testlayout screen and passes its toolbar to ToolbarUtils.setupToolbar; the toolbar is
 * kept in a field but not used after onCreate.
 */
package com.zenlavex.mp4player;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.mp4player.Utils.ToolbarUtils;

import free.video.player.videoplayer.R;

public class TestActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testlayout);
        toolbar = (Toolbar) findViewById(R.id.demo_pager_toolbar);
        ToolbarUtils.setupToolbar(toolbar);

    }
}
