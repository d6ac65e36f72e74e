/*
 * Extends Server for binary messages. It reuses open's URL walk and settleOpening, and sends its
 * binary, closing and failure callbacks to a socket.SocketClient instead of Server's client. Text
 * messages are not overridden, so they still reach Server's attached client.
 */
package transport;

import buffer.ByteData;
import connection.Server;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;
import socket.Socket;
import socket.SocketClient;
import socket.SocketResponse;

/** A binary WebSocket to one server URL: its callbacks go to the listener, with itself as the socket. */
public class Session extends Server implements Socket {

    /**
     * Kept apart from Server's client: setListener and attach take different callback types, and
     * only this field is used by the overrides here.
     */
    private SocketClient listener;

    Session(String url) {
        super(url);
    }

    public void setListener(SocketClient listener) {
        this.listener = listener;
    }

    public boolean sendBytes(ByteData data) {
        // Sends a binary frame; webSocket is set once newWebSocket or onOpen has run.
        return webSocket.send(data.toByteString());
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (listener != null) listener.onMessage(this, ByteData.of(bytes));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (listener != null) listener.onClosing(this, code, reason);
        // Echoes the close code so the handshake finishes and onClosed, and so onDisconnected,
        // follows.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (listener != null) listener.onDisconnected(this, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Follows Server's rule: a failure while opening moves on to the next URL, and a later one
        // goes to the listener.
        if (!settleOpening(response, t) && listener != null) listener.onFailure(this, t, new SocketResponse(response));
    }
}
