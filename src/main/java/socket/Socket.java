/*
 * Implemented by transport.Session, which also sends binary frames through sendBytes.
 */
package socket;

/** A binary WebSocket. */
public interface Socket {
    boolean send(String text);

    void cancel();
}
