/*
 * Singleton that must be initialised before connect, because init subscribes it to the four socket
 * events on the EventBus and starts Reconnector. Socket events drive its single state field, and
 * each state change is posted back on the same bus.
 */
package app.session;

import app.config2.TokenManager;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import login.LoginRequest;
import login.ReloginRequest;
import protocol.IncomingMessage;

/**
 * The alt stack's connection manager: it connects Session, logs in on open (again after the first time),
 * hands each server message on as MESSAGE_RECEIVED, and posts each change of state.
 */
public class ConnectionManager implements EventListener {

    // CONNECTING, LOGGING_IN and KICKED (ordinals 1, 3, 5) wait for no retry
    public enum ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED, LOGGING_IN, LOGGED_IN, KICKED
    }

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionState state = ConnectionState.DISCONNECTED;
    /**
     * Set on the first open and never cleared, so every later open sends ReloginRequest instead of
     * LoginRequest.
     */
    private boolean loggedInBefore;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        for (Event event : new Event[]{Event.SOCKET_OPEN, Event.SOCKET_MESSAGE, Event.SOCKET_CLOSED, Event.SOCKET_FAILURE}) {
            EventBus.getInstance().register(this, event);
        }
        Reconnector.getInstance().init();
    }

    public ConnectionState getState() {
        return state;
    }

    private void setState(ConnectionState state) {
        this.state = state;
        EventBus.getInstance().post(Event.CONNECTION_STATE_CHANGED, state);
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public boolean isReconnectNeeded() {
        return state == ConnectionState.DISCONNECTED;
    }

    public void connect() {
        setState(ConnectionState.CONNECTING);
        Session.getInstance().connect();
    }

    public void prefetch() {
        if (isReconnectNeeded()) connect();
    }

    @Override
    public void onEvent(Event event, Object param) {
        switch (event) {
            case SOCKET_OPEN:
                String uid = TokenManager.getInstance().getUserId();
                // The user id is fetched from TokenManager on every open rather than kept here.
                Session.getInstance().sendMessage(loggedInBefore ? new ReloginRequest(uid) : new LoginRequest(uid));
                loggedInBefore = true;
                // CONNECTED is set right after the login is sent, without waiting for the server's
                // answer.
                setState(ConnectionState.CONNECTED);
                break;
            case SOCKET_MESSAGE:
                // param must be an IncomingMessage; any other type throws ClassCastException here.
                EventBus.getInstance().post(Event.MESSAGE_RECEIVED, (IncomingMessage) param);
                break;
            case SOCKET_CLOSED:
            case SOCKET_FAILURE:
                // Close and failure both give DISCONNECTED, the only state in which prefetch will
                // reconnect.
                setState(ConnectionState.DISCONNECTED);
                break;
        }
    }
}
