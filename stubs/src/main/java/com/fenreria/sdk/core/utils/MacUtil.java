package com.fenreria.sdk.core.utils;

import android.content.Context;

/** Stand-in for the Fenreria ad SDK's MAC lookup: apps can't read it, so it is Android's fixed answer. */
public class MacUtil {

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
