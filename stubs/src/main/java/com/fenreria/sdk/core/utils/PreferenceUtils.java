package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the Fenreria ad SDK's prefs. */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fenreria_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
