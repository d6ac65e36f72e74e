/*
 * Passes script events to EventLogger with the global application context.
 */
package util;

import com.appsflyer.AppGlobals;

import java.util.HashMap;
import java.util.Map;

import app.util2.EventLogger;

/**
 * Umeng events from the game's script.
 */
public class AnalyticsUtil {

    public static void onEvent(String eventId, String value) {
        EventLogger.onEvent(AppGlobals.getContext(), eventId, value);
    }

    public static void onEventMap(String eventId, HashMap<String, Object> map) {
        Map<String, String> attributes = new HashMap<>();
        // Each value becomes text through String.valueOf, so 3 becomes "3" and null becomes
        // "null"; a null map throws.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        EventLogger.onEvent(AppGlobals.getContext(), eventId, attributes);
    }
}
