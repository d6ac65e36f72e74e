package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.appsflyer.d_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import analytics.EventTracker;
import app.connection.AppContext;
import app.connection.ConnectionClient;
import app.connection.ReconnectScheduler;
import app.event.Event;
import app.event.EventBus;
import app.model.CountRequest;
import app.session.ConnectionManager;
import app.session.Session;
import dispatch.MessageDispatcher;
import event.EventPayload;
import network.NetworkClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;
import protocol.IncomingMessage;
import wire.FrameCodec;
import wire.PacketCodec;

/** The two stacks' connections against a WebSocket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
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
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        d_2.Ii = new String[]{"ws://127.0.0.1:" + server.getPort() + "/"};
        // the game has logged in: the uploaders and sessions have a user
        EventTracker.onLoginSuccess("u1", "http://127.0.0.1:" + server.getPort());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        Object item = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing arrived", item);
        return type.cast(item);
    }

    @Test
    public void jsonSessionLogsInSendsRequestsAndHandsOnMessages() throws Exception {
        BlockingQueue<Object> messages = new LinkedBlockingQueue<>();
        EventBus.getInstance().register((event, param) -> messages.add(param), Event.MESSAGE_RECEIVED);
        ConnectionManager.getInstance().init();
        Session.getInstance().setOverrideId("u1");
        ConnectionManager.getInstance().connect();
        assertTrue(new JSONObject(next(String.class)).has("data"));
        assertTrue(ConnectionManager.getInstance().isConnected());
        CountRequest count = new CountRequest();
        count.data.count = 3;
        assertTrue(Session.getInstance().sendMessage(count));
        assertEquals(3, new JSONObject(next(String.class)).getJSONObject("data").getInt("count"));
        opened.poll(5, TimeUnit.SECONDS).send("{\"type\":\"news\",\"payload\":\"p\"}");
        IncomingMessage message = (IncomingMessage) messages.poll(5, TimeUnit.SECONDS);
        assertEquals("news", message.type);
        assertEquals("{\"type\":\"news\",\"payload\":\"p\"}", message.rawJson);
    }

    @Test
    public void binaryConnectionShakesHandsAnswersByIdPushesByRouteAndNoticesAKick() throws Exception {
        PushClient push = MessageDispatcher.getInstance().getPushClient();
        ConnectionClient.getInstance().setUidOverride("a");
        AppContext.getInstance().connect();
        FrameCodec.Frame handshake = FrameCodec.decode(next(byte[].class));
        assertEquals(1, handshake.getType());
        assertEquals("{}", FrameCodec.toText(handshake.getBody()));
        WebSocket socket = opened.poll(5, TimeUnit.SECONDS);

        BlockingQueue<EventPayload> answers = new LinkedBlockingQueue<>();
        assertTrue(NetworkClient.getInstance().send("game.items", new CountRequest(), answers::add));
        FrameCodec.Frame data = FrameCodec.decode(next(byte[].class));
        assertEquals(4, data.getType());
        PacketCodec.Packet request = PacketCodec.decode(data.getBody());
        assertEquals(0, request.getType());
        assertEquals("game.items", request.getOperation());
        socket.send(ByteString.of(FrameCodec.encode(4, PacketCodec.encode(request.getId(), 2, 0, null,
                "{\"items\":[1]}".getBytes(StandardCharsets.UTF_8)))));
        EventPayload answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals("game.items", answer.action);
        assertEquals("{\"items\":[1]}", answer.body);

        BlockingQueue<PacketCodec.Packet> pushes = new LinkedBlockingQueue<>();
        push.registerCallback("push.news", pushes::add);
        socket.send(ByteString.of(FrameCodec.encode(4, PacketCodec.encode(0, 3, 0, "push.news",
                "{\"n\":2}".getBytes(StandardCharsets.UTF_8)))));
        assertEquals(2, pushes.poll(5, TimeUnit.SECONDS).getData().getInt("n"));

        BlockingQueue<Boolean> kicks = new LinkedBlockingQueue<>();
        push.setPingListener(() -> kicks.add(true));
        socket.send(ByteString.of(FrameCodec.encode(5, null)));
        assertNotNull(kicks.poll(5, TimeUnit.SECONDS));
    }

    // the delay of the reconnect timer that the scheduler has set, -1 when none is set
    private static long reconnectDelay() {
        Object timer = ReflectionHelpers.getField(ReconnectScheduler.getInstance(), "mRunnable");
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == timer) return m.getWhen() - SystemClock.uptimeMillis();
        }
        return -1;
    }

    @Test
    public void reconnectBacksOffFromOneSecondDoublingUpToAMinute() {
        AppContext.getInstance().setState(AppContext.ConnectionState.CONNECTED);
        long[] delays = new long[8];
        for (int i = 0; i < delays.length; i++) {
            AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
            delays[i] = reconnectDelay();
        }
        assertArrayEquals(new long[]{1000, 2000, 4000, 8000, 16000, 32000, 60000, 60000}, delays);
        // connected again: the next loss starts at a second
        AppContext.getInstance().setState(AppContext.ConnectionState.CONNECTED);
        assertEquals(-1, reconnectDelay());
        AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
        assertEquals(1000, reconnectDelay());
    }
}
