/*
 * Singleton that starts ConnectionClient and ReconnectScheduler in init, keeps one
 * ConnectionState, and publishes every state it is given on the EventBus.
 */
package app.connection;

import app.eventbus.EventBus;
import app.eventbus.EventType;

/**
 * The normal stack's connection manager: it connects ConnectionClient, keeps the connection's state and
 * publishes each change.
 */
public class AppContext {

    // CONNECTING, LOGGING_IN and KICKED (ordinals 1, 3, 5) wait for no retry
    public enum ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED, LOGGING_IN, LOGGED_IN, KICKED
    }

    private static final AppContext INSTANCE = new AppContext();

    private ConnectionState state = ConnectionState.DISCONNECTED;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init() {
        ConnectionClient.getInstance().init();
        ReconnectScheduler.getInstance().init();
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        // The field is set before publishing, so listeners that call getState see the new value;
        // setting the same state twice publishes it twice.
        this.state = state;
        EventBus.getInstance().publish(EventType.CONNECTION_STATE_CHANGED, state);
    }

    public boolean isLoggedIn() {
        // True only in CONNECTED; LOGGED_IN and every other state give false.
        return state == ConnectionState.CONNECTED;
    }

    public boolean needsReconnect() {
        return state == ConnectionState.DISCONNECTED;
    }

    public void connect() {
        // CONNECTING is set before the client connects, so a prefetch during the attempt does not
        // start a second one.
        setState(ConnectionState.CONNECTING);
        ConnectionClient.getInstance().connect();
    }

    public void prefetch() {
        if (needsReconnect()) connect();
    }
}
