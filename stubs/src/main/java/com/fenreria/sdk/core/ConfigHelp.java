package com.fenreria.sdk.core;

import android.content.Context;

import com.fenreria.sdk.core.utils.PreferenceUtils;

/** Stand-in for the Fenreria ad SDK's user id store. */
public class ConfigHelp {

    public static String getUid(Context context) {
        return PreferenceUtils.getString(context, "uid", null);
    }

    // stores the user id
    public static void setUid(Context context, String uid) {
        PreferenceUtils.putString(context, "uid", uid);
    }
}
