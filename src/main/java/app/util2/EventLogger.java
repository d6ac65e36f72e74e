/*
 * Forwards analytics events to MobclickAgent, either directly or after a range check. Timed events
 * share one map from event id to start time in milliseconds. markEventStart records the time.
 * endTimedEventLimited later reads it, reports the elapsed milliseconds as the event value, and
 * removes the entry. An end call therefore needs an earlier start with the same id; without one it
 * returns 0 and reports nothing.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import strings.StringDecoder;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience wrapper for UMeng analytics events.
 */
public class EventLogger {

    /**
     * Both markEventStart and endTimedEventLimited guard this map by synchronizing on it. A second
     * start for the same id overwrites the earlier time.
     */
    private static final Map<String, Long> eventStartTimes = new HashMap<>();

    public static void onEvent(Context ctx, String id, String label) {
        MobclickAgent.onEvent(ctx, id, label);
    }

    public static void onEvent(Context ctx, String id) {
        MobclickAgent.onEvent(ctx, id);
    }

    public static void onEvent(Context ctx, String id, Map<String, String> attributes) {
        MobclickAgent.onEvent(ctx, id, attributes);
    }

    public static void onEventValue(Context ctx, String id, Map<String, String> attributes, int value) {
        MobclickAgent.onEventValue(ctx, id, attributes, value);
    }

    /**
     * Both bounds are exclusive. With maxValue 100, values 1 to 99 are reported, while 0, negative
     * values and 100 go only to the error log.
     */
    public static void logEventValueIfInRange(Context ctx, String id, Map<String, String> attributes, int value, int maxValue) {
        if (value > 0 && value < maxValue) {
            MobclickAgent.onEventValue(ctx, id, attributes, value);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + id + StringDecoder.decode(new byte[]{}, "") + value);
        }
    }

    public static void markEventStart(Context ctx, String id) {
        synchronized (eventStartTimes) {
            eventStartTimes.put(id, System.currentTimeMillis());
        }
    }

    public static long endTimedEvent(Context ctx, String id) {
        // 2147483 seconds is 2147483000 ms, just under Integer.MAX_VALUE (2147483647), so this
        // limit cuts off almost nothing an int elapsed value can hold.
        return endTimedEventLimited(ctx, id, 2147483);
    }

    /**
     * Ends a timed event, reporting its duration only when it is positive and below the given limit in seconds.
     */
    public static long endTimedEventLimited(Context ctx, String id, int maxSeconds) {
        try {
            synchronized (eventStartTimes) {
                Long startTime = eventStartTimes.get(id);
                if (startTime != null) {
                    int elapsed = (int) (System.currentTimeMillis() - startTime);
                    // The limit compares whole seconds: 4999 ms gives 4 and passes a maxSeconds of
                    // 5, while 5000 ms gives 5 and does not. The entry is removed and elapsed is
                    // returned even when nothing is reported.
                    if (elapsed > 0 && elapsed / 1000 < maxSeconds) {
                        onEventValue(ctx, id, null, elapsed);
                    }
                    eventStartTimes.remove(id);
                    return elapsed;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no start was recorded for id, or after a swallowed exception.
        return 0;
    }
}
