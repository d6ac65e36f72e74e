package com.fenreria.sdk.core.stat;

/** Stand-in for the Fenreria ad SDK's stats helper: the store of its log events. */
public class StatsHelper {

    public interface StatsStore {
        String readPaused(String eventId);

        boolean remove(String eventId);

        boolean resume(String eventId);

        boolean pause(String eventId);
    }
}
