/*
 * As a JUnit rule, before() starts a MockWebServer on a free local port, points the app at it,
 * logs in and idles the main looper; after() shuts the server down and, if a connection opened,
 * waits for the app to disconnect. Two blocking queues carry sockets and messages from OkHttp's
 * listener threads to the test thread.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.ServerUrls;

import org.junit.rules.ExternalResource;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import analytics.EventTracker;
import app.connection.AppContext;
import app.connection.ConnectionClient;
import app.session.ConnectionManager;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;
import wire.FrameCodec;
import wire.PacketCodec;

/**
 * The game's WebSocket server on 127.0.0.1 for a test: the app's server URLs point at it, the game has
 * logged in, and what the app sends is queued (text as String, binary as byte[]).
 */
public class GameServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
    private WebSocket socket;

    @Override
    protected void before() throws Throwable {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                received.add(bytes.toByteArray());
            }
        }));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ServerUrls.urls = new String[]{"ws://127.0.0.1:" + server.getPort() + "/"};
        EventTracker.onLoginSuccess("u1", "http://127.0.0.1:" + server.getPort());
        // Robolectric's paused main looper runs posted tasks only when idled, so this finishes any
        // that the calls above left there before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
            // the app drops this connection before the next test connects, or its close would drop that one
            if (socket != null || !opened.isEmpty()) {
                // waitUntil returns silently after 5 s, so after() does not fail when the app
                // never drops the connection.
                waitUntil(() -> !AppContext.getInstance().isLoggedIn() && !ConnectionManager.getInstance().isConnected());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 5 s until the condition holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 checks 50 ms apart make the 5 s; a condition already true returns at once, and
        // a timeout returns without failing, so the caller's next assertion must catch it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** Waits up to 5 s until the condition holds, running the main looper's due work meanwhile. */
    public static void waitRunningTheMainLooper(BooleanSupplier done) throws InterruptedException {
        waitUntil(() -> {
            // Idling inside the check lets tasks that other threads post to the paused main looper
            // run between checks, so a condition waiting on them can come true.
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }

    /** The path that the app's WebSocket connection asked for. */
    public String path() throws InterruptedException {
        return server.takeRequest().getPath();
    }

    /**
     * Waits up to 10 s; nothing arriving fails the assertion, and a message of the other kind
     * (text when bytes were asked for) throws ClassCastException.
     */
    public <T> T next(Class<T> type) throws InterruptedException {
        Object item = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing arrived", item);
        return type.cast(item);
    }

    /**
     * A message that arrives within the 300 ms is taken off the queue and lost.
     */
    public boolean nothingMore() throws InterruptedException {
        return received.poll(300, TimeUnit.MILLISECONDS) == null;
    }

    /**
     * The first call waits up to 5 s for onOpen and keeps the socket; if none opened it returns
     * null, and a later call waits again.
     */
    public WebSocket socket() throws InterruptedException {
        if (socket == null) socket = opened.poll(5, TimeUnit.SECONDS);
        return socket;
    }

    /** The normal stack connects, and its handshake has arrived. */
    public void connectBinary() throws InterruptedException {
        ConnectionClient.getInstance().setUidOverride("a");
        AppContext.getInstance().connect();
        assertEquals(1, FrameCodec.decode(next(byte[].class)).getType());
    }

    public PacketCodec.Packet nextPacket() throws InterruptedException {
        FrameCodec.Frame frame = FrameCodec.decode(next(byte[].class));
        // Frames of any other type fail here; sendPacket wraps its packets in the same type 4.
        assertEquals(4, frame.getType());
        return PacketCodec.decode(frame.getBody());
    }

    /** The next request on the route; requests on other routes (the app's own start-up queries) are passed over. */
    public PacketCodec.Packet nextPacket(String route) throws InterruptedException {
        PacketCodec.Packet packet = nextPacket();
        // Each skipped packet costs another wait of up to 10 s, so a route that never comes ends
        // in the nothing arrived failure.
        return route.equals(packet.getOperation()) ? packet : nextPacket(route);
    }

    public void sendPacket(int id, int type, String route, String json) throws InterruptedException {
        socket().send(ByteString.of(FrameCodec.encode(4, PacketCodec.encode(id, type, 0, route, json.getBytes(StandardCharsets.UTF_8)))));
    }
}
