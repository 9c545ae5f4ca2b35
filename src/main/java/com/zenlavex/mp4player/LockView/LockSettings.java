/*
 * Which action the single button runs is chosen once in onCreate, from the current lock flag. Both
 * actions finish the screen, so the next visit rebuilds the button for the new state.
 */
package com.zenlavex.mp4player.LockView;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.mp4player.AppController;

import free.video.player.videoplayer.R;

/**
 * Turns the app lock on with a new PIN, or, when it is already on, turns it off and clears the PIN.
 */
public class LockSettings extends AppCompatActivity {
    private EditText pinEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.lock_app);
        setSupportActionBar(toolbar);
        // The navigation icon acts like the back key and leaves without changing any setting.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        pinEditText = (EditText) findViewById(R.id.pinEditText);
        Button lockButton = (Button) findViewById(R.id.lockButton);
        if (AppController.isLockEnabled()) {
            pinEditText.setVisibility(View.GONE);
            lockButton.setText(R.string.lock_turn_off);
            lockButton.setOnClickListener(view -> turnOffLock());
        } else {
            lockButton.setText(R.string.lock_set_pin);
            lockButton.setOnClickListener(view -> setPin());
        }
    }

    /** Stores the typed PIN and turns the lock on; an empty PIN is refused. */
    private void setPin() {
        String pin = pinEditText.getText().toString();
        // Only the empty string is refused; a PIN of spaces is stored as typed.
        if (pin.isEmpty()) {
            Toast.makeText(this, R.string.lock_empty_pin, Toast.LENGTH_SHORT).show();
            return;
        }
        // The PIN is stored before the flag is set, so a reader that sees the lock on also finds a
        // PIN.
        AppController.setLockPin(pin);
        AppController.setLockEnabled(true);
        Toast.makeText(this, R.string.lock_pin_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void turnOffLock() {
        AppController.setLockEnabled(false);
        // Null removes the key, so getLockPin reads null once more, as before any PIN was set.
        AppController.setLockPin(null);
        finish();
    }
}
