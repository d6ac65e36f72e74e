/*
 * Drives the billing path end to end. Each test starts AppActivity, plays the server over a binary
 * connection through the GameServer rule, and reads what reached the game from the
 * Cocos2dxJavascriptJavaBridge log. answer and answerCatalogue script the server's replies, match
 * them to the app's requests by packet id, and wait until the main thread has handled each reply.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.service.AppServiceFacade;
import app.tracking.GameSdkBridge;
import org.cocos2dx.javascript.AppActivity;
import testing.GameServer;
import wire.FrameCodec;
import wire.PacketCodec;

/**
 * Billing on the normal stack as the started app sets it up, with the Play Billing stand-in. In order: a
 * subscription's query never finishes while product types are hidden strings, so readiness goes first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Rule
    public final GameServer server = new GameServer();

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The activity's start leaves work on the main looper, and draining it here lets every
        // test begin with start-up finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toTheGame() {
        StringBuilder scripts = new StringBuilder();
        // Joining the messages logged under this tag gives one string that assertions can search
        // for text sent to the game.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) scripts.append(item.msg);
        return scripts.toString();
    }

    // the server answers a request, and the app has handled the answer: its handling ends on the main thread
    private void answer(int id, String json) throws Exception {
        // Type 2 is a response, sent under the request's id with no route.
        server.sendPacket(id, 2, null, json);
        // The test first waits for main-thread work to be queued, so that idle() does not return
        // before the answer, read off the socket on another thread, has been posted.
        GameServer.waitUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        idle();
    }

    // the server's catalogue, asked for once connected: gem, catalogue item 5, in the given lists
    private void answerCatalogue(String lists) throws Exception {
        server.connectBinary();
        // The first packet after connecting is taken as the catalogue query, so its id is the one
        // answered.
        PacketCodec.Packet query = server.nextPacket();
        String gem = "[{\"id\":5,\"owner\":{\"productId\":\"gem\"}}]";
        // Each $ in lists becomes the one-item gem array, so "recent":$ yields a recent list that
        // holds item 5 with product id gem.
        answer(query.getId(), "{\"code\":0,\"data\":{" + lists.replace("$", gem) + "}}");
    }

    @Test
    public void a_theServersCatalogueMakesBillingReadyAndReachesTheGame() throws Exception {
        GameSdkBridge.init("");
        answerCatalogue("\"recent\":$");
        assertTrue(AppServiceFacade.getInstance().isBillingInitSuccess());
        assertTrue(toTheGame().contains("gem"));
    }

    @Test
    public void b_aPurchaseIsPreOrderedAndGoesThroughOnlyWhenPaidWithItsReceiptToTheServer() throws Exception {
        // every product counts as a subscription while the product types are hidden strings
        answerCatalogue("\"recent\":$,\"popular\":$");
        // No test payment is set yet, so only the pre-order should go out, and nothing should
        // follow once it is answered.
        AppServiceFacade.getInstance().launchBillingFlow("gem");
        PacketCodec.Packet preOrder = server.nextPacket();
        // The pre-order names the catalogue item id 5, not the product id gem.
        assertEquals(5, new JSONObject(FrameCodec.toText(preOrder.getBody())).getLong("itemId"));
        answer(preOrder.getId(), "{\"code\":0,\"data\":{}}");
        assertTrue(server.nothingMore());

        // With a paid purchase in place, the second flow runs through to an order that carries the
        // purchase JSON.
        BillingClient.setTestPayment(new Purchase(
                "{\"productId\":\"gem\",\"purchaseToken\":\"t1\",\"orderId\":\"o1\",\"purchaseState\":0}", "sig"));
        AppServiceFacade.getInstance().launchBillingFlow("gem");
        preOrder = server.nextPacket();
        answer(preOrder.getId(), "{\"code\":0,\"data\":{}}");
        String order = new JSONObject(FrameCodec.toText(server.nextPacket().getBody())).getString("purchaseJson");
        assertEquals("gem", new JSONObject(order).getString("productId"));
    }

    @Test
    public void c_gameDataRequestsReachTheServerAndTheirAnswersTheGame() throws Exception {
        GameSdkBridge.init("");
        server.connectBinary();
        AppServiceFacade.getInstance().sendIdList(java.util.Arrays.asList(7, 8));
        // The app may send other requests first, so packets are skipped until one whose body
        // mentions fields.
        PacketCodec.Packet request = server.nextPacket();
        while (!FrameCodec.toText(request.getBody()).contains("fields")) request = server.nextPacket();
        // The ids go out as JSON strings, "7" and "8".
        assertTrue(FrameCodec.toText(request.getBody()).contains("\"7\",\"8\""));
        answer(request.getId(), "{\"code\":0,\"data\":{\"items\":[{\"id\":7}]}}");
        // The answer reaches the game inside a quoted script string, which is why its quotes
        // appear escaped.
        assertTrue(toTheGame().contains("\\\"id\\\":7"));
    }
}
