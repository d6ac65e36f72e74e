/*
 * Callback told of each ping; implementers choose what to do with it.
 */
package app.net;

public interface AppLogger {
    void onPing();
}
