/*
 * Opens an OkHttp WebSocket and moves on through a list of URLs until one opens. open builds a
 * socket with the factory and sets a one-shot opener before connecting. The first open or failure
 * settles that opener: success goes to the opened callback, and failure retries with the next
 * index. After that, messages, closes and later failures go to the attached SocketClient.
 * Subclasses reuse settleOpening for the same opening rule.
 */
package connection;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.Socket;
import net.SocketClient;
import net.SocketResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket to one server URL, over OkHttp. Once attached, it hands its text callbacks to the client,
 * with itself as the socket.
 */
public class Server extends WebSocketListener implements Socket {

    /**
     * One client is shared by every Server and Session, so all sockets share its connection pool
     * and threads.
     */
    static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    protected WebSocket webSocket;
    private SocketClient client;
    private BiConsumer<Response, Throwable> opening;

    protected Server(String url) {
        this.url = url;
    }

    /**
     * Opens the URLs in turn from the index: the first that opens goes to opened, and failed runs when none does.
     */
    public static <S extends Server> void open(String[] urls, int index, Function<String, S> make,
                                               BiConsumer<S, Response> opened, Runnable failed) {
        // Recursion stops here. With urls {a, b}, a failure on a tries b at index 1, and a failure
        // on b reaches index 2 and runs failed.
        if (index >= urls.length) {
            failed.run();
            return;
        }
        S server = make.apply(urls[index]);
        // Typed as Server because a private field can't be reached through the type variable S.
        Server opening = server;
        // The opener is set before newWebSocket starts connecting, so a callback arriving on
        // OkHttp's thread already finds it.
        opening.opening = (response, error) -> {
            if (error == null) {
                opened.accept(server, response);
            } else {
                open(urls, index + 1, make, opened, failed);
            }
        };
        opening.webSocket = HTTP.newWebSocket(new Request.Builder().url(urls[index]).build(), server);
    }

    public String getUrl() {
        return url;
    }

    public void attach(SocketClient client) {
        this.client = client;
    }

    @Override
    public boolean send(String text) {
        return webSocket.send(text);
    }

    @Override
    public void cancel() {
        webSocket.cancel();
    }

    // true while the socket is still opening: the result goes to the opener
    protected boolean settleOpening(Response response, Throwable error) {
        // The opener is cleared before it runs, so it fires at most once; any later failure goes
        // to the client instead.
        BiConsumer<Response, Throwable> pending = opening;
        opening = null;
        if (pending != null) pending.accept(response, error);
        return pending != null;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // it may open before newWebSocket has returned
        this.webSocket = webSocket;
        settleOpening(response, null);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (client != null) client.onMessage(this, text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (client != null) client.onClosing(this, code, reason);
        // Echoes the peer's close code so the close handshake completes and onClosed follows.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (client != null) client.onClosed(this, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // A failure while opening moves on to the next URL; a failure after opening goes to the
        // client, if one is attached.
        if (!settleOpening(response, t) && client != null) client.onFailure(this, t, new SocketResponse(response));
    }
}
