/*
 * Callback that EventBus uses to deliver an event type and its untyped payload object.
 */
package app.eventbus;

public interface EventListener {

    public void onEvent(EventType type, Object object);
}
