/*
 * Callback base whose five methods all have empty bodies, so a subclass overrides only the socket
 * events it handles and the rest are ignored.
 */
package socket;

import buffer.ByteData;

/** The callbacks of a binary WebSocket. */
public abstract class SocketClient {
    public void onConnected(Socket socket, SocketResponse response) {
    }

    public void onMessage(Socket socket, ByteData bytes) {
    }

    public void onClosing(Socket socket, int code, String reason) {
    }

    public void onDisconnected(Socket socket, int code, String reason) {
    }

    public void onFailure(Socket socket, Throwable t, SocketResponse response) {
    }
}
