package com.example.boomarmymaanwin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracks the app's use on this device: each init records one open of the app, as a count kept in
 * the app's SharedPreferences. Nothing leaves the device.
 */
public final class Tracker {

    static final String PREFS = "tracker";
    static final String KEY_OPENS = "opens";

    private Tracker() {}

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_OPENS, prefs.getInt(KEY_OPENS, 0) + 1).apply();
    }
}
