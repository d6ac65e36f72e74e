/*
 * Callback that receives a failure as a text message.
 */
package app.net;

public interface ErrorListener {
    void onError(String message);
}
