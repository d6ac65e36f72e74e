/*
 * Builds the handshake object; every call returns a new, empty JSONObject that the caller owns.
 */
package app.net;

import org.json.JSONObject;

public class ProtocolConstants {

    // the client's handshake; what the client tells of itself there is not in the code
    public static JSONObject buildHandshake() {
        return new JSONObject();
    }
}
