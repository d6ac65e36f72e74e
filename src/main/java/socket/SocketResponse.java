/*
 * Wraps OkHttp's Response, which can be null when a failure had no response.
 */
package socket;

import okhttp3.Response;

/** The server's answer to the WebSocket upgrade. */
public class SocketResponse {
    public final Response response;

    public SocketResponse(Response response) {
        this.response = response;
    }
}
