package com.fentatra.keyiptv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and account values. SplashScreen sets preferences and editor before anything
 * reads them.
 */
public class AppPreferences {
    /**
     * Static and null until SplashScreen sets them, so any call before then throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /** The stored value, or "" when there is none. */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    /** The stored value, or null when there is none. */
    public static String getPreference(String key) {
        return preferences.getString(key, null);
    }

    /** Stores the value; null removes the key. */
    public static void putString(String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply writes in the background and reports no failure.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
