package com.cynelix.electro.music.beatmaker.bb.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches in its SharedPreferences, so the count survives a restart.
 */
public class LaunchCounter {

    private static final String PREFS_NAME = "launch_counter";
    private static final String KEY_COUNT = "launch_count";

    public static void add(Context context, int launches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + launches).apply();
    }
}
