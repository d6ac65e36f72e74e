package com.appsflyer;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the app's attribution (AppsFlyer) wrapper: there is no attribution service here. It logs
 * what it is handed, and there is no AppsFlyer id.
 */
public class Attribution {

    private static final String TAG = "Attribution";

    public static void trackEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    // a purchase's revenue
    public static void trackRevenue(String eventName, double amount, String currency, String orderId) {
        Log.i(TAG, "revenue " + eventName + " " + amount + " " + currency + " " + orderId);
    }

    // the ad labels of the config
    public static void setLabels(Map<String, String> labels) {
        Log.i(TAG, "labels " + labels);
    }

    // the AppsFlyer id
    public static String getAppsFlyerId() {
        return null;
    }

    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
