/*
 * Every callback does nothing, so subclasses override only the ones they need; Server never calls
 * onOpen, because a successful open goes to the opener.
 */
package net;

/** The callbacks of a text WebSocket. */
public abstract class SocketClient {
    public void onOpen(Socket socket, SocketResponse response) {
    }

    public void onMessage(Socket socket, String text) {
    }

    public void onClosing(Socket socket, int code, String reason) {
    }

    public void onClosed(Socket socket, int code, String reason) {
    }

    public void onFailure(Socket socket, Throwable t, SocketResponse response) {
    }
}
