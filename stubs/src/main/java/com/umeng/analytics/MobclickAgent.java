/*
 * Unlike Umeng's agent, which reports events to its analytics service, this stub stores and sends
 * nothing, and it never uses the context argument.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's analytics: it logs each event it is handed.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.i(TAG, eventId + " " + attributes + " " + value);
    }
}
