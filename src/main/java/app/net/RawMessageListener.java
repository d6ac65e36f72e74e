/*
 * Callback that receives each message as a plain string.
 */
package app.net;

public interface RawMessageListener {
    void onMessage(String message);
}
