package com.zenlavex.mp4player.helper;

import android.content.Context;

/** Keeps the context it is created with. */
public class SharedHelper {
    private final Context context;

    public SharedHelper(Context context) {
        this.context = context;
    }
}
