/*
 * Holds one shared selector that starts the URL walk at index 0 with plain text Servers.
 */
package connection;

import net.SocketResponse;

/** Connects to the first of the server URLs that opens. */
public class ServerSelector {

    public interface ConnectCallback {
        void onConnected(Server server, SocketResponse response);

        void onFailure();
    }

    private static final ServerSelector INSTANCE = new ServerSelector();

    public static ServerSelector getInstance() {
        return INSTANCE;
    }

    public void select(String[] urls, ConnectCallback callback) {
        // The OkHttp Response is wrapped in SocketResponse before it reaches the callback.
        Server.open(urls, 0, Server::new,
                (server, response) -> callback.onConnected(server, new SocketResponse(response)), callback::onFailure);
    }
}
