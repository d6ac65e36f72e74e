/*
 * Implemented by connection.Server, which sends text frames through OkHttp.
 */
package net;

/** A text WebSocket. */
public interface Socket {
    boolean send(String text);

    void cancel();
}
