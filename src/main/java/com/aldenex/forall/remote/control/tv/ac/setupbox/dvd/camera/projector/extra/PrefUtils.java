/*
 * Reads and writes boolean flags in one private SharedPreferences file named after the package.
 * Writes use apply, so they are visible in memory at once and reach disk in the background. A key
 * never written reads false.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
