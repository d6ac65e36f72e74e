/*
 * Owns the app's single socket connection. connect builds the server URL list once, cancels any
 * current socket and hands the list to ServerSelector, which reports back whichever server
 * connected. Socket callbacks are accepted only from the current socket and are turned into
 * SOCKET_OPEN, SOCKET_MESSAGE, SOCKET_CLOSED and SOCKET_FAILURE events on the EventBus. The URL
 * list is cached in urls and rebuilt only after setOverrideId, which also supplies the id used in
 * the URLs when no uid is stored.
 */
package app.session;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import login.LoginRequest;
import login.ReloginRequest;

import app.billing2.EmulatorDetector;
import app.event.Event;
import app.event.EventBus;
import app.service.AppServiceFacade;
import app.util2.AppInfo;
import app.util2.NetworkUtil;

import analytics.IdentityStore;

import protocol.BaseRequest;
import protocol.IncomingMessage;

import net.Socket;
import net.SocketClient;
import net.SocketResponse;

import com.appsflyer.AppLog;
import com.appsflyer.ServerUrls;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import connection.Server;
import connection.ServerSelector;

import strings.StringDecoder;

public class Session extends SocketClient {

    private static Session instance;
    private static String TAG = "";
    /**
     * Current socket, or null while connecting or after close; callbacks from any other socket
     * fail the identity check and are ignored.
     */
    private Server socket;
    /**
     * Per-server URLs built on the first connect and reused until setOverrideId forces a rebuild.
     */
    String[] urls;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private String url = "";
    public String getUrl() {
        return url;
    }

    public static Session getInstance() {
        if (instance == null) instance = new Session();
        return instance;
    }

    public void init() {
    }

    private boolean urlOverridden = false;
    private String overrideId = null;

    /**
     * Chooses the id by priority: the id extracted from the stored uid, then the override id, then
     * NetworkUtil's suffix. A non-empty uid whose extracted part is not hex yields an empty id,
     * and the later fallbacks are not tried.
     */
    private String resolveId() {
        String id = "";
        String uid = IdentityStore.getUid();
        if (!TextUtils.isEmpty(uid)) {
            id = extractId(uid);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + id);
        } else if (overrideId != null) {
            id = overrideId;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + id);
        } else {
            id = NetworkUtil.getIdSuffix();
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + id);
        }
        return id;
    }

    /**
     * Splits on a separator and keeps the last piece only when there are at least two pieces and
     * that piece is hex; any other input gives an empty string.
     */
    private String extractId(String str) {
        if (TextUtils.isEmpty(str)) return "";
        String id = "";
        if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String[] parts = str.split(StringDecoder.decode(new byte[]{}, ""));
            if (parts.length > 1) {
                id = parts[parts.length - 1];
                if (!NetworkUtil.isHexString(id)) {
                    id = "";
                }
            }
        }
        return id;
    }

    public void connect() {
        // An override requested through setOverrideId discards the cached list, so the new id goes
        // into the rebuilt URLs.
        if (urlOverridden) {
            urls = null;
        }

        if (urls == null) {
            // One URL per entry in ServerUrls.urls, in the same order, each extended by the
            // build-type suffix and by parts that depend on EmulatorDetector.
            urls = new String[ServerUrls.urls.length];

            String suffix = "";
            if (AppInfo.isDebug(AppGlobals.getContext())) {
                suffix = StringDecoder.decode(new byte[]{}, "");
            } else {
                suffix = StringDecoder.decode(new byte[]{}, "");
            }

            for (int i = 0; i < urls.length; i++) {
                urls[i] = ServerUrls.urls[i];
                urls[i] += suffix;

                if (EmulatorDetector.getInstance().isSafe()) {
                    urls[i] += StringDecoder.decode(new byte[]{}, "") + resolveId();
                }

                if (EmulatorDetector.getInstance().isAllowed()) {
                    if (EmulatorDetector.getInstance().isSafe()) {
                        urls[i] += StringDecoder.decode(new byte[]{}, "");
                    } else {
                        urls[i] += StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
        }

        // The field is cleared before cancel, so callbacks the old socket raises while closing
        // fail the identity check and are dropped.
        Socket oldsock = socket;
        socket = null;
        if (oldsock != null) {
            oldsock.cancel();
        }

        // Starts the timing that onConnected ends; the failure path does not end it.
        AppServiceFacade.getInstance().startResumeTiming();

        ServerSelector.getInstance().select(urls, new ServerSelector.ConnectCallback() {
            @Override
            public void onConnected(Server server, SocketResponse response) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                AppServiceFacade.getInstance().endResumeTiming();

                // The override covers one successful connect only; the cached urls still carry its
                // id until the next setOverrideId rebuilds them.
                urlOverridden = false;
                overrideId = null;
                url = server.getUrl();
                // socket is set before onOpen, so the identity check in onOpen passes for this
                // server.
                socket = server;
                server.attach(Session.this);
                Session.this.onOpen(server, response);
            }

            @Override
            public void onFailure() {
                // socket is still null after the cancel above, so the null argument passes the
                // identity check and SOCKET_CLOSED is posted.
                Session.this.onClosed(null, 0, "");
            }
        });
    }

    boolean send(String json) {
        // Reads the field once so the null check and the send use the same socket; returns false
        // when none is open.
        Socket current = socket;
        if (current == null) {
            return false;
        }
        return current.send(json);
    }

    public boolean sendMessage(BaseRequest request) {
        // Login and relogin requests skip the connected check and can go out on any open socket;
        // every other request needs ConnectionManager to report connected.
        if (!(request instanceof LoginRequest) && !(request instanceof ReloginRequest)) {
            if (!ConnectionManager.getInstance().isConnected()) {
                return false;
            }
        }

        String json = GsonHolder.gson().toJson(request);
        return send(json);
    }

    @Override
    public void onOpen(Socket socket, SocketResponse response) {
        if (this.socket != socket) return;

        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventBus.getInstance().post(Event.SOCKET_OPEN, null);
    }

    @Override
    public void onMessage(Socket socket, String text) {
        if (this.socket != socket) return;

        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        IncomingMessage incomingMessage = GsonHolder.gson().fromJson(text, IncomingMessage.class);
        // Listeners receive both the parsed fields and the original JSON text.
        incomingMessage.rawJson = text;
        EventBus.getInstance().post(Event.SOCKET_MESSAGE, incomingMessage);
    }

    @Override
    public void onClosing(Socket socket, int code, String reason) {
        // Closing only logs; the socket stays current until onClosed or onFailure clears it.
        if (this.socket != socket) return;

        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onClosed(Socket socket, int code, String reason) {
        if (this.socket != socket) return;

        // The socket is cleared before posting, so listeners reacting to SOCKET_CLOSED find send
        // returning false.
        onClosed();
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventBus.getInstance().post(Event.SOCKET_CLOSED, null);
    }

    private void onClosed() {
        socket = null;
    }

    @Override
    public void onFailure(Socket socket, Throwable t, @Nullable SocketResponse response) {
        if (this.socket != socket) return;

        onClosed();
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventBus.getInstance().post(Event.SOCKET_FAILURE, null);
    }

    /**
     * Takes effect on the next connect, which rebuilds the URL list; the id is used only when no
     * uid is stored.
     */
    public void setOverrideId(String overrideId) {
        urlOverridden = true;
        this.overrideId = overrideId;
    }

}
