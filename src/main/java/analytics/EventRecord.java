/*
 * Holds one queued event with its key, a process-wide increasing id, a timestamp and a retry
 * count; only timestamp and retryCount can change after construction.
 */
package analytics;

import java.util.concurrent.atomic.AtomicLong;

import events.Event;

/**
 * A queued event: its upload path key, its sequence number (0 until numbered) and its attempts.
 */
public class EventRecord {

    /**
     * Seeded with the clock at class load so ids grow from that value, and incrementAndGet keeps
     * them distinct across threads.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    /**
     * The first record gets the seed plus one, and each later record gets the next value.
     */
    private final long id = NEXT_ID.incrementAndGet();
    private final String key;
    private final Event callback;
    private long timestamp;
    private int retryCount;

    public EventRecord(String key, Event callback) {
        this.key = key;
        this.callback = callback;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Event getCallback() {
        return callback;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
