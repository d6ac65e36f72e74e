/*
 * Reads EventTracker's static tracker, its queue and that queue's pendingEvents list by
 * reflection, so a renamed field fails only when this runs; each record's callback JSON is copied
 * out while the list's monitor is held.
 */
package testing;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import analytics.EventRecord;
import analytics.EventTracker;

/** What the app has queued for analytics (uploads don't start here): each event as the upload would send it. */
public class Analytics {

    public static List<String> queued() {
        Object queue = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(EventTracker.class, "tracker"), "queue");
        List<EventRecord> records = ReflectionHelpers.getField(queue, "pendingEvents");
        List<String> events = new ArrayList<>();
        synchronized (records) {
            for (EventRecord record : records) events.add(String.valueOf(record.getCallback().toJsonValue()));
        }
        return events;
    }
}
