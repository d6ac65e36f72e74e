/*
 * Callback that receives an event as an integer type and a body string.
 */
package app.net;

public interface EventListener {
    void onEvent(int type, String body);
}
