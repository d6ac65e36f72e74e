/*
 * Operations of a batched event tracker: adding events, flush requests, timer restart, an enable
 * switch and lifecycle hooks.
 */
package analytics;

import events.Event;

public interface EventTracker2 {
    void addEvent(String key, Event event, boolean forceFlush);

    void onPause();

    void onResume();

    void requestFlush();

    void resetAndFlush();

    void restartTimer();

    void setEnabled(boolean enabled);
}
