/*
 * In-memory stats store. Text builds up in buffer, and flushBuffer moves it into activeEvents
 * under a new id. pause and resume move entries between activeEvents and pauseEvents, while
 * readPaused and remove touch only paused entries.
 */
package app.stats;

import com.fenreria.sdk.core.stat.StatsHelper;

import java.util.Hashtable;

public class MemoryStatsStore implements StatsHelper.StatsStore {
    public StringBuffer buffer;

    public MemoryStatsStore() {
        buffer = new StringBuffer();
    }

    public Hashtable<String, String> activeEvents = new Hashtable<>();
    public Hashtable<String, String> pauseEvents = new Hashtable<>();


    @Override
    public String readPaused(String eventId) {
        return pauseEvents.get(eventId);
    }

    /**
     * Moves the buffered text into a new active event, keyed by time and length.
     *
     * @return false if the buffer was empty
     */
    public boolean flushBuffer() {
        if (buffer.length() <= 0) {
            return false;
        }

        String log = buffer.toString();
        buffer.delete(0, buffer.length());

        // Example: 42 characters flushed at time 1000 ms give the id "1000:42". Two flushes of
        // equal length in the same millisecond share an id, and the later one replaces the
        // earlier.
        String eventId = System.currentTimeMillis() + ":" + log.length();
        activeEvents.put(eventId, log);

        return true;
    }

    @Override
    public boolean remove(String eventId) {
        // Active events are never removed here; asking for one returns false.
        String removed = pauseEvents.remove(eventId);
        return (removed != null);
    }

    @Override
    public boolean resume(String eventId) {
        String removed = pauseEvents.remove(eventId);
        if (removed != null) {
            activeEvents.put(eventId, removed);
            return true;
        }

        return false;
    }

    @Override
    public boolean pause(String eventId) {
        String removed = activeEvents.remove(eventId);
        if (removed != null) {
            pauseEvents.put(eventId, removed);
            return true;
        }
        return false;
    }
}
