/*
 * Runs billing on the alt stack, where receipts and order confirmations go to the server as JSON
 * text messages whose data object holds the fields. Setup sets the flag in the application's
 * metadata and runs onCreate again so the app sees it. It then loads a config that lists coin and
 * waits for the session and the product price before any test runs.
 */
package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.GsonHolder;
import com.nomnom.mlink.MLApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingHelper;
import app.config2.RemoteConfigManager;
import app.model2.Endpoint;
import app.service.AppServiceFacade;
import app.session.Session;
import org.cocos2dx.javascript.AppActivity;
import testing.GameServer;

/** Billing on the alt stack: the app started with alt_stack set, its JSON session to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AltBillingTest {

    @Rule
    public final GameServer server = new GameServer();

    @Before
    public void startOnTheAltStack() throws Exception {
        MLApplication app = (MLApplication) RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean("alt_stack", true);
        // Robolectric's stored package info is what the package manager returns for this app, so
        // the flag shows up as manifest metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // onCreate runs a second time, now with the flag already in place.
        app.onCreate();
        // the config lists coin as an in-app product
        RemoteConfigManager.getInstance().applyResponse(GsonHolder.gson().fromJson("{\"data\":{\"detail\":{\"version\":\"3\","
                + "\"lists\":{\"secondary\":[{\"name\":\"Coin\",\"value\":\"coin\"}]}}}}", Endpoint.class));
        Robolectric.buildActivity(AppActivity.class).setup();
        Session.getInstance().setOverrideId("u1");
        AppServiceFacade.getInstance().prefetch();
        // The first message must parse as a JSON object or the setup fails; its content is not
        // checked any further.
        new JSONObject(server.next(String.class));
        // connected, the app asks the billing client for the config's products
        GameServer.waitRunningTheMainLooper(() -> !BillingHelper.getPrice("coin").isEmpty());
    }

    @Test
    public void aPaidPurchaseSendsItsReceiptOverTheSession() throws Exception {
        BillingClient.setTestPayment(new Purchase(
                "{\"productId\":\"coin\",\"purchaseToken\":\"t2\",\"orderId\":\"o2\",\"purchaseState\":0}", "sig2"));
        AppServiceFacade.getInstance().launchBillingFlow("coin");
        // Draining the main looper lets the purchase result be handled before the server is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Messages are read until one whose data holds a receipt. The signature and the receipt
        // arrive as separate fields, and the receipt is the purchase's own JSON text.
        JSONObject receipt = new JSONObject(server.next(String.class)).getJSONObject("data");
        // purchases found again on start-up go first
        while (!receipt.has("receipt")) receipt = new JSONObject(server.next(String.class)).getJSONObject("data");
        assertEquals("sig2", receipt.getString("signature"));
        assertEquals("coin", new JSONObject(receipt.getString("receipt")).getString("productId"));
    }

    @Test
    public void aServerOrderIsConfirmedOverTheSession() throws Exception {
        // The order id goes out in the reason field.
        AppServiceFacade.getInstance().consumeBillingIapPurchase("order-9");
        JSONObject message = new JSONObject(server.next(String.class)).getJSONObject("data");
        // purchases found again on start-up go first
        while (!message.has("reason")) message = new JSONObject(server.next(String.class)).getJSONObject("data");
        assertEquals("order-9", message.getString("reason"));
    }
}
