package analytics;

import events.Event;

public interface EventTrackerBackend {
    void addEvent(String str, Event event, boolean z);

    void onPause();

    void onResume();

    void requestFlush();

    void resetAndFlush();

    void restartTimer();

    void setEnabled(boolean z);
}
