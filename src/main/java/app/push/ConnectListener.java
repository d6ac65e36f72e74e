/*
 * Callback that receives the client and its parsed authentication reply once the handshake
 * succeeds.
 */
package app.push;

import org.json.JSONObject;

public interface ConnectListener {
    void onConnected(PushClient pushClient,JSONObject object);
}
