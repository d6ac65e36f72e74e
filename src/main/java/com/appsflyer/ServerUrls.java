/*
 * Reads the server URL list once, from the application context through PreferenceStore.
 */
package com.appsflyer;

import android.content.Context;

import app.util.PreferenceStore;

/**
 * The game server's base URLs: the application's meta-data server_urls, comma-separated.
 */
public class ServerUrls {

    /**
     * Computed once when the class loads, so a context set after that is never picked up.
     */
    public static String[] urls = serverUrls(AppGlobals.getContext());

    static String[] serverUrls(Context context) {
        String urls = context == null ? null : PreferenceStore.getMetaData(context, "server_urls");
        // split keeps spaces, so "a, b" yields "a" and " b".
        return urls == null || urls.isEmpty() ? new String[0] : urls.split(",");
    }
}
