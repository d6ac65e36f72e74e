/*
 * Callback that EventBus.post invokes with the posted event and its payload, which may be null.
 */
package app.event;

public interface EventListener {
    void onEvent(Event event, Object obj);
}
