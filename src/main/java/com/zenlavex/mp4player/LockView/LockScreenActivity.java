package com.zenlavex.mp4player.LockView;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.mp4player.AppController;

import free.video.player.videoplayer.R;

/**
 * Shown over the home screen while the app lock is on. Only the stored PIN closes it; back leaves
 * the app.
 */
public class LockScreenActivity extends AppCompatActivity {
    private EditText pinEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        pinEditText = (EditText) findViewById(R.id.pinEditText);
        findViewById(R.id.unlockButton).setOnClickListener(view -> unlock());
    }

    /** The right PIN finishes this screen, revealing the one beneath; a wrong one is reported. */
    private void unlock() {
        if (pinEditText.getText().toString().equals(AppController.getLockPin())) {
            finish();
        } else {
            Toast.makeText(this, R.string.lock_wrong_pin, Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes every screen of the app, so back never passes the lock. */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
