package com.appsflyer;

import android.util.Log;

/** Stand-in for the app's attribution (AppsFlyer) wrapper: it logs what it is handed. */
public class f_2 {

    private static final String TAG = "Attribution";

    public static void cm(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
