/*
 * Owns the app's single socket session. connect() builds one URL per ServerUrls entry, each ending
 * in a resolved user id, and hands them to SocketConnector; on success it stores the session and
 * registers itself as its listener. Incoming messages, opens and closes are passed to
 * MessageDispatcher, and closes and failures also publish an EventBus event. Every listener
 * callback first checks that the socket is the current session, so events from a replaced or
 * cancelled socket are dropped. An id set with setUidOverride() and the cached URL list both
 * persist until a connection succeeds.
 */
package app.connection;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.model.AppConfigRequest;
import app.model.MessageRequest;
import app.eventbus.EventBus;
import app.eventbus.EventType;
import app.service.AppServiceFacade;
import app.util2.AppInfo;
import app.core2.DebugLog;
import app.util2.NetworkUtil;
import analytics.IdentityStore;
import protocol.BaseRequest;
import dispatch.MessageDispatcher;
import buffer.ByteData;
import transport.Session;
import transport.SocketConnector;

import socket.Socket;
import socket.SocketClient;
import socket.SocketResponse;

import com.appsflyer.AppLog;
import com.appsflyer.ServerUrls;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import strings.StringDecoder;

public class ConnectionClient extends SocketClient {
    /**
     * Cached URL list, built once and reused by later connect() calls unless tokenOverridden
     * forces a rebuild.
     */
    String[] urls;
    /**
     * URL of the last session that connected, as the session reports it; empty until the first
     * success.
     */
    private String url = "";
    private Session session;
    private static ConnectionClient instance;

    private static String TAG = "";
    private boolean tokenOverridden = false;
    private String uidOverride = null;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public String getUrl() {
        return url;
    }

    public static ConnectionClient getInstance() {
        if (instance == null) {
            instance = new ConnectionClient();
        }
        return instance;
    }

    public void init() {
        MessageDispatcher.getInstance().init();
    }

    /**
     * Picks the id appended to every URL: the id extracted from IdentityStore when that store
     * holds any text, otherwise uidOverride, otherwise NetworkUtil.getIdSuffix(). A non-empty
     * stored value wins even when extraction returns an empty string, and in that case the
     * override is not consulted.
     */
    private String resolveUid() {
        String networkUid = IdentityStore.getUid();

        String uid = "";
        if (!TextUtils.isEmpty(networkUid)) {
            uid = extractUid(networkUid);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        } else if (uidOverride != null) {
            uid = uidOverride;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        } else {
            uid = NetworkUtil.getIdSuffix();
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        }
        return uid;
    }

    /**
     * Returns the last piece of the value split on the separator, but only when the separator is
     * present, the split yields at least two pieces and that last piece passes
     * NetworkUtil.isHexString; any other input gives an empty string.
     */
    private String extractUid(String network_uid) {
        if (TextUtils.isEmpty(network_uid)) return "";

        if (!TextUtils.isEmpty(network_uid) && network_uid.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String[] tokens = network_uid.split(StringDecoder.decode(new byte[]{}, ""));
            if (tokens.length > 1) {
                String uid = tokens[tokens.length - 1];
                if (NetworkUtil.isHexString(uid))
                    return uid;
            }
        }

        return "";
    }

    public void connect() {
        // An override invalidates the cached URLs so they are rebuilt with the override id.
        if (tokenOverridden) {
            urls = null;
        }
        if (urls == null) {
            String uid = resolveUid();
            urls = new String[ServerUrls.urls.length];

            // Debug and release builds insert different strings between the base URL and the id.
            String param = AppInfo.isDebug(AppGlobals.getContext())
                    ? StringDecoder.decode(new byte[]{}, "")
                    : StringDecoder.decode(new byte[]{}, "");
            for (int i = 0; i < urls.length; i++) {
                urls[i] = ServerUrls.urls[i] + param + StringDecoder.decode(new byte[]{}, "") + uid;
                DebugLog.d(TAG, urls[i]);
            }
        }

        // The field is cleared before cancelling, so any callback the old socket fires fails the
        // session identity check and is ignored.
        Socket lastSession = session;
        session = null;
        if (lastSession != null) {
            lastSession.cancel();
        }

        // This timing is ended only in the success callback below.
        AppServiceFacade.getInstance().startResumeTiming();
        SocketConnector.getInstance().connect(urls, new SocketConnector.ConnectCallback() {
            @Override
            public void onConnected(final Session session, SocketResponse response) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                AppServiceFacade.getInstance().endResumeTiming();

                // Success clears the override, so later connects reuse the URLs just built.
                tokenOverridden = false;
                uidOverride = null;
                url = session.getUrl();
                // The session must be stored before calling onConnected, whose identity check
                // would otherwise drop the event.
                ConnectionClient.this.session = session;
                session.setListener(ConnectionClient.this);
                ConnectionClient.this.onConnected(session, response);
            }

            @Override
            public void onFailed() {
                // Passing null matches the identity check only while no session is set, which
                // connect() ensured, so a failed attempt runs the normal close path with code 0.
                ConnectionClient.this.onDisconnected(null, 0, "");
            }
        });
    }

    boolean send(String message) {
        // Reading the field once means the null check and the send use the same reference even if
        // the field is cleared meanwhile.
        Socket session = this.session;
        if (session == null)
            return false;
        return session.send(message);
    }

    public boolean sendMessage(BaseRequest request) {
        // Only MessageRequest and AppConfigRequest may be sent before login; any other request
        // returns false unsent while AppContext reports no login. Requests are serialized to JSON
        // with the shared Gson instance.
        if (!(request instanceof MessageRequest || request instanceof AppConfigRequest) && !AppContext.getInstance().isLoggedIn())
            return false;
        String message = GsonHolder.gson().toJson(request);
        return send(message);
    }

    /**
     * Returns false both when there is no session and when wrapping or sending throws, so callers
     * get a single failure signal.
     */
    public boolean sendRaw(byte[] b) {
        try {
            if (session == null) {
                return false;
            }

            return session.sendBytes(ByteData.wrap(b));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onConnected(Socket webSocket, SocketResponse response) {
        // Events from any socket other than the current session are ignored; the same guard opens
        // each callback below.
        if (session != webSocket) {
            return;
        }

        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        MessageDispatcher.getInstance().onSocketOpened();
    }

    @Override
    public void onMessage(Socket webSocket, ByteData text) {
        if (session != webSocket) {
            return;
        }

        MessageDispatcher.getInstance().onMessage(text);
    }

    @Override
    public void onClosing(Socket webSocket, int code, String reason) {
        if (session != webSocket) {
            return;
        }

        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onDisconnected(Socket webSocket, int code, String reason) {
        if (session != webSocket) {
            return;
        }

        // The session is cleared before notifying, so code reacting to the dispatcher or to
        // SOCKET_CLOSED finds no session, and send() returns false.
        onClosed();
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        MessageDispatcher.getInstance().onClosed(code, reason);
        EventBus.getInstance().publish(EventType.SOCKET_CLOSED, null);
    }

    private void onClosed() {
        session = null;
    }

    @Override
    public void onFailure(Socket webSocket, Throwable t, @Nullable SocketResponse response) {
        if (session != webSocket) {
            return;
        }

        // Same order as onDisconnected, but an error goes to the dispatcher and SOCKET_FAILED is
        // published instead.
        onClosed();
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        MessageDispatcher.getInstance().onError(StringDecoder.decode(new byte[]{}, ""));
        EventBus.getInstance().publish(EventType.SOCKET_FAILED, null);
    }

    /**
     * Makes the next connect() rebuild the URLs; the given id is used only when IdentityStore
     * holds no id.
     */
    public void setUidOverride(String uid) {
        tokenOverridden = true;
        uidOverride = uid;
    }
}
