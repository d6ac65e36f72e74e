/*
 * Static helpers that fill an event map with ad and client fields and log the map through
 * EventTracker under its action.
 */
package app.download;

import android.content.Context;

import com.torrono.sdk.response.AdContent;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;
import app.util2.AppInfo;

/** The ad downloads' events, to the app's analytics under their action. */
public class AdTracker {

    public static void putAdParams(Map<String, Object> map, AdContent ad) {
        map.put("ad_action", ad.action);
    }

    public static void putClientParams(Map<String, Object> map, AdContent ad, Context context) {
        map.put("package", context.getPackageName());
        map.put("version", AppInfo.getVersionName(context));
    }

    public static void report(HashMap<String, Object> map, Context context) {
        // The event name is the map's "action" value, not "ad_action"; without that key the name
        // is the string "null".
        EventTracker.logMapEvent(String.valueOf(map.get("action")), map);
    }
}
