package com.zenlavex.mp4player;

import android.content.Context;

/** Holds the application context, set once by init. */
public class ContextHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
}
