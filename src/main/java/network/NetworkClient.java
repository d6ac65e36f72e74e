/*
 * Sends a request through the push client that MessageDispatcher owns. The request is serialised
 * with the shared Gson, so Ignore names apply. The reply packet's operation and data are copied
 * into an EventPayload for the listener.
 */
package network;

import com.appsflyer.GsonHolder;

import app.push.MessageListener;
import dispatch.MessageDispatcher;
import event.EventPayload;

/**
 * The game server's request calls over the push client: the request goes out as JSON to its route, and the
 * response's data comes back to the listener as the body of an EventPayload.
 */
public class NetworkClient {

    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public boolean send(String uri, Object request, MessageListener listener) {
        // Returns whatever sendRequest reports for this route.
        return MessageDispatcher.getInstance().getPushClient().sendRequest(uri, GsonHolder.gson().toJson(request), packet -> {
            EventPayload payload = new EventPayload();
            payload.action = packet.getOperation();
            // String.valueOf turns null data into the text "null", not a null body.
            payload.body = String.valueOf(packet.getData());
            listener.onMessage(payload);
        });
    }
}
