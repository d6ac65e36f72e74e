package analytics;

import events.Event;

public interface EventTrackerBackend {
    void addEvent(String key, Event event, boolean forceFlush);

    void onPause();

    void onResume();

    void requestFlush();

    void resetAndFlush();

    void restartTimer();

    void setEnabled(boolean enabled);
}
