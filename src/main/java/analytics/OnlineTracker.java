/*
 * Forwards events straight to a SimpleEventQueue that it creates and initialises itself, and turns
 * pause and every flush request into the same scheduleMessage(1) call on that queue.
 */
package analytics;

import events.Event;

/**
 * The online tracker: each event goes to SimpleEventQueue, which uploads at once.
 */
public class OnlineTracker implements EventTracker2 {

    /**
     * Created with the tracker, so init in the constructor runs before any event can be added.
     */
    private final SimpleEventQueue queue = new SimpleEventQueue();

    public OnlineTracker() {
        queue.init();
    }

    @Override
    public void addEvent(String key, Event event, boolean flush) {
        queue.addEvent(key, event);
    }

    @Override
    public void onPause() {
        queue.scheduleMessage(1);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestFlush() {
        queue.scheduleMessage(1);
    }

    @Override
    public void resetAndFlush() {
        queue.scheduleMessage(1);
    }

    @Override
    public void restartTimer() {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
