/*
 * Holds one shared connector that walks the URLs from index 0, building a Session for each.
 */
package transport;

import connection.Server;
import socket.SocketResponse;

/** Connects to the first of the server URLs that opens, for binary messages. */
public class SocketConnector {

    public interface ConnectCallback {
        void onConnected(Session session, SocketResponse response);

        void onFailed();
    }

    private static final SocketConnector INSTANCE = new SocketConnector();

    public static SocketConnector getInstance() {
        return INSTANCE;
    }

    public void connect(String[] urls, ConnectCallback callback) {
        // Session::new compiles because Session's constructor is package-private and this class is
        // in the same package.
        Server.open(urls, 0, Session::new,
                (session, response) -> callback.onConnected(session, new SocketResponse(response)), callback::onFailed);
    }
}
