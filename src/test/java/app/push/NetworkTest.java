/*
 * Runs both connection stacks against the local WebSocket server of the GameServer rule. The JSON
 * stack logs in, sends requests and passes incoming text to the EventBus. The binary stack shakes
 * hands, matches responses to requests by packet id, routes pushes to callbacks and reacts to a
 * kick frame. Two more tests cover a connect that fails before any login, and the doubling
 * reconnect delay, which is read from the main looper's message queue.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
import app.service.AppServiceFacade;
import app.session.Session;
import app.tracking.GameSdkBridge;
import dispatch.MessageDispatcher;
import event.EventPayload;
import network.NetworkClient;
import okhttp3.WebSocket;
import okio.ByteString;
import protocol.IncomingMessage;
import testing.GameServer;
import wire.FrameCodec;
import wire.PacketCodec;

/** The two stacks' connections against a WebSocket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Rule
    public final GameServer server = new GameServer();

    @Test
    public void jsonSessionLogsInSendsRequestsAndHandsOnMessages() throws Exception {
        BlockingQueue<Object> messages = new LinkedBlockingQueue<>();
        // Every MESSAGE_RECEIVED parameter is queued, so the test can wait with poll for a
        // delivery from another thread.
        EventBus.getInstance().register((event, param) -> messages.add(param), Event.MESSAGE_RECEIVED);
        ConnectionManager.getInstance().init();
        Session.getInstance().setOverrideId("u1");
        ConnectionManager.getInstance().connect();
        // The first message is the login, and it must be a JSON object with data.
        assertTrue(new JSONObject(server.next(String.class)).has("data"));
        // the state turns connected just after the login has gone out
        GameServer.waitUntil(() -> ConnectionManager.getInstance().isConnected());
        assertTrue(ConnectionManager.getInstance().isConnected());
        CountRequest count = new CountRequest();
        count.data.count = 3;
        assertTrue(Session.getInstance().sendMessage(count));
        // The request's fields travel under data, so count 3 arrives as data.count.
        assertEquals(3, new JSONObject(server.next(String.class)).getJSONObject("data").getInt("count"));
        server.socket().send("{\"type\":\"news\",\"payload\":\"p\"}");
        IncomingMessage message = (IncomingMessage) messages.poll(5, TimeUnit.SECONDS);
        assertEquals("news", message.type);
        // The incoming text is kept whole as rawJson, next to its parsed type.
        assertEquals("{\"type\":\"news\",\"payload\":\"p\"}", message.rawJson);
    }

    @Test
    public void binaryConnectionShakesHandsAnswersByIdPushesByRouteAndNoticesAKick() throws Exception {
        PushClient push = MessageDispatcher.getInstance().getPushClient();
        ConnectionClient.getInstance().setUidOverride("a");
        AppContext.getInstance().connect();
        FrameCodec.Frame handshake = FrameCodec.decode(server.next(byte[].class));
        assertEquals(1, handshake.getType());
        assertEquals("{}", FrameCodec.toText(handshake.getBody()));
        WebSocket socket = server.socket();

        BlockingQueue<EventPayload> answers = new LinkedBlockingQueue<>();
        // send takes the route, the request and a callback that receives the answer as an
        // EventPayload.
        assertTrue(NetworkClient.getInstance().send("game.items", new CountRequest(), answers::add));
        PacketCodec.Packet request = server.nextPacket("game.items");
        assertEquals(0, request.getType());
        assertEquals("game.items", request.getOperation());
        // The response, type 2, carries only the request's id and no route. The client still
        // reports it under the action game.items, so it must find the route from the id.
        server.sendPacket(request.getId(), 2, null, "{\"items\":[1]}");
        EventPayload answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals("game.items", answer.action);
        assertEquals("{\"items\":[1]}", answer.body);

        BlockingQueue<PacketCodec.Packet> pushes = new LinkedBlockingQueue<>();
        push.registerCallback("push.news", pushes::add);
        // A push, type 3, has no id, so 0 is passed. push.news selects the callback, which gets
        // the packet with its JSON body parsed into data.
        server.sendPacket(0, 3, "push.news", "{\"n\":2}");
        assertEquals(2, pushes.poll(5, TimeUnit.SECONDS).getData().getInt("n"));

        BlockingQueue<Boolean> kicks = new LinkedBlockingQueue<>();
        push.setPingListener(() -> kicks.add(true));
        // A kick is frame type 5 with no body, the four bytes 5, 0, 0, 0, and the listener set
        // with setPingListener is what reports it.
        socket.send(ByteString.of(FrameCodec.encode(5, null)));
        assertNotNull(kicks.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aConnectThatFailsBeforeTheLoginDoesNotSpoilTheNextOne() throws Exception {
        // a new process: analytics' start stores a time where the game's login keeps the uid, and there are no URLs yet
        ReflectionHelpers.setStaticField(EventTracker.class, "tracker", null);
        EventTracker.init(RuntimeEnvironment.getApplication());
        // Clearing instance makes getInstance build a new client, as a new process would.
        ReflectionHelpers.setStaticField(ConnectionClient.class, "instance", null);
        // The connect made before any URLs exist must fail with ClassCastException; the rest of
        // the test checks that this failure does not stop the next connect.
        assertThrows(ClassCastException.class, () -> ConnectionClient.getInstance().connect());
        GameSdkBridge.onLoginSuccess("u1", "http://127.0.0.1");
        // Draining the main looper finishes what the login left queued there before prefetch runs.
        shadowOf(Looper.getMainLooper()).idle();
        AppServiceFacade.getInstance().prefetch();
        // A handshake as the first frame shows that the new connection got through.
        assertEquals(1, FrameCodec.decode(server.next(byte[].class)).getType());
        // the uid as the app takes it from what the login stored: its last hex digit, the separators being hidden
        assertEquals("/1", server.path());
    }

    // the delay of the reconnect timer that the scheduler has set, -1 when none is set
    private static long reconnectDelay() {
        // This is the scheduler's own timer runnable, matched by identity against the queued
        // callbacks.
        Object timer = ReflectionHelpers.getField(ReconnectScheduler.getInstance(), "mRunnable");
        // Walks the linked list of pending messages that MessageQueue keeps in its mMessages and
        // next fields.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            // The clock does not move between posting and reading here, so this difference is the
            // delay that was asked for: 1000 for a timer set at one second.
            if (m.getCallback() == timer) return m.getWhen() - SystemClock.uptimeMillis();
        }
        return -1;
    }

    @Test
    public void reconnectBacksOffFromOneSecondDoublingUpToAMinute() {
        // Starting from CONNECTED makes the first DISCONNECTED a fresh loss.
        AppContext.getInstance().setState(AppContext.ConnectionState.CONNECTED);
        long[] delays = new long[8];
        for (int i = 0; i < delays.length; i++) {
            // Each repeated DISCONNECTED counts as one more failed attempt. The assertion expects
            // 1000 doubling up to 32000, then 60000 as the cap.
            AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
            delays[i] = reconnectDelay();
        }
        assertArrayEquals(new long[]{1000, 2000, 4000, 8000, 16000, 32000, 60000, 60000}, delays);
        // connected again: the next loss starts at a second
        AppContext.getInstance().setState(AppContext.ConnectionState.CONNECTED);
        // Going back to CONNECTED leaves no reconnect timer in the queue.
        assertEquals(-1, reconnectDelay());
        AppContext.getInstance().setState(AppContext.ConnectionState.DISCONNECTED);
        assertEquals(1000, reconnectDelay());
    }
}
