package analytics;

import events.Event;

public interface EventTracker2 {
    void addEvent(String str, Event event, boolean z);

    void onPause();

    void onResume();

    void requestFlush();

    void resetAndFlush();

    void restartTimer();

    void setEnabled(boolean z);
}
