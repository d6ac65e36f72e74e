/*
 * Keeps one PushClient for the life of the process and turns socket events into calls on it. An
 * open connects the client and marks the connection CONNECTED. Each binary message is wrapped and
 * dispatched. A close or an error first closes the client, then reports the cause to it, then
 * marks DISCONNECTED.
 */
package dispatch;

import java.nio.ByteBuffer;

import app.connection.AppContext;
import app.push.PushClient;
import buffer.ByteData;

/**
 * Hands the binary connection's events to the push client: open starts its handshake, each message is
 * dispatched, close and errors end it. The connection's state goes to AppContext.
 */
public class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    /**
     * Shared with NetworkClient through getPushClient, so requests and incoming messages use the
     * same client.
     */
    private final PushClient pushClient = new PushClient();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public PushClient getPushClient() {
        return pushClient;
    }

    /**
     * Does nothing, because the instance and its client already exist once the class has loaded.
     */
    public void init() {
    }

    public void onSocketOpened() {
        pushClient.connect();
        AppContext.getInstance().setState(AppContext.ConnectionState.CONNECTED);
    }

    public void onMessage(ByteData data) {
        // The byte array is wrapped as a buffer at position 0 spanning its full length.
        pushClient.dispatch(ByteBuffer.wrap(data.toByteArray()));
    }

    public void onClosed(int code, String reason) {
        // The client is closed before it is told why, and the state flips last; onError keeps the
        // same order.
        pushClient.close();
        pushClient.notifyEvent(code, reason);
        AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
    }

    public void onError(String message) {
        pushClient.close();
        pushClient.notifyError(message);
        AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
    }
}
