/*
 * Keeps a process-wide map from each Event to the listeners registered for it, and delivers each
 * posted event to them synchronously on the posting thread. register and post both lock the map
 * itself, while listener callbacks run outside the lock on a snapshot of the list.
 */
package app.event;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static EventBus instance;
    /**
     * Guarded by synchronizing on the map itself; each list keeps listeners in registration order
     * with no duplicates.
     */
    final Map<Event, List<EventListener>> listeners;

    public static EventBus getInstance() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public void init() {
    }

    protected EventBus() {
        this.listeners = new ArrayMap();
    }

    public void register(EventListener listener, Event event) {
        synchronized (this.listeners) {
            List<EventListener> elisteners;
            if (!this.listeners.containsKey(event)) {
                elisteners = new LinkedList();
                this.listeners.put(event, elisteners);
            } else {
                elisteners = (List) this.listeners.get(event);
            }
            // Registering the same listener twice for one event is ignored, so it is notified once
            // per post.
            if (!elisteners.contains(listener)) {
                elisteners.add(listener);
            }
        }
    }

    public void post(Event event, Object param) {
        List<EventListener> elisteners;
        synchronized (this.listeners) {
            List<EventListener> listenerList = this.listeners.get(event);
            if (listenerList != null) {
                // Copying under the lock lets listeners register others during delivery without
                // disturbing this loop; a listener added mid-post is first notified on the next
                // post.
                elisteners = new LinkedList(listenerList);
            } else {
                elisteners = null;
            }
        }
        if (elisteners != null) {
            for (EventListener listener : elisteners) {
                listener.onEvent(event, param);
            }
        }
    }

}
