/*
 * Maps each EventType to its listeners and delivers each published object to them on the
 * publishing thread. subscribe and the lookup in publish share one lock on the map. publish copies
 * the list under that lock and calls the listeners after releasing it, so a listener may subscribe
 * or publish from inside onEvent without changing the list being iterated.
 */
package app.eventbus;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static EventBus instance;

    public static EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();

        return instance;
    }

    protected EventBus() {
    }

    final Map<EventType, List<EventListener>> listeners = new ArrayMap<>();

    public void init() {

    }

    /**
     * The list for a type is created on its first subscription; a listener already present for
     * that type is not added again, so repeated calls change nothing.
     */
    public void subscribe(EventListener listener, EventType type) {

        synchronized (listeners) {
            List<EventListener> eventListeners = null;

            if (!listeners.containsKey(type)) {
                eventListeners = new LinkedList<>();
                listeners.put(type, eventListeners);
            } else {
                eventListeners = listeners.get(type);
            }

            if (!eventListeners.contains(listener))
                eventListeners.add(listener);
        }
    }

    public void publish(EventType type, Object object) {

        List<EventListener> queue = null;

        synchronized (listeners) {
            List<EventListener> eventListeners = listeners.get(type);

            if (eventListeners != null)
                queue = new LinkedList<>(eventListeners);
        }

        // A type with no subscribers returns without calling anyone.
        if (queue == null)
            return;

        // Listeners run in subscription order; an exception from one stops delivery to the rest
        // and propagates to the publisher.
        for (EventListener listener : queue) {
            listener.onEvent(type, object);
        }
    }
}
