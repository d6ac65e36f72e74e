package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Billing's client. There is no store here, and it answers unpaid: setup succeeds and
 * product details come from the ids asked for, but a purchase flow ends cancelled unless a test has set a
 * payment for that product with {@link #setTestPayment}. Nothing in the program sets one.
 */
public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static final Map<String, Purchase> TEST_PAYMENTS = new HashMap<>();
    private static final List<Purchase> OWNED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchase that the next purchase flow of its product completes with. */
    public static synchronized void setTestPayment(Purchase purchase) {
        TEST_PAYMENTS.put(purchase.getSku(), purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /**
     * Setup always succeeds, answered later on the main looper, and the disconnect callback is
     * never called, unlike Play, whose service can be unavailable or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Every feature reports OK here.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ok();
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase paid;
        synchronized (BillingClient.class) {
            paid = TEST_PAYMENTS.remove(params.skuDetails.getSku());
            if (paid != null) OWNED.add(paid);
        }
        handler.post(() -> {
            if (paid == null) {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "not paid"), null);
            } else {
                listener.onPurchasesUpdated(ok(), Collections.singletonList(paid));
            }
        });
        return ok();
    }

    /**
     * Every id gets details, even one no store lists; Play leaves unknown ids out.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(ok(), details));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        synchronized (BillingClient.class) {
            OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        handler.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    /**
     * Nothing is marked acknowledged here, so isAcknowledged keeps its JSON value; Play records
     * the acknowledgment.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    /**
     * The type is ignored: every owned purchase is returned for any query, unlike Play.
     */
    public Purchase.PurchasesResult queryPurchases(String type) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(ok(), new ArrayList<>(OWNED));
        }
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : OWNED) records.add(new PurchaseHistoryRecord(purchase));
        }
        handler.post(() -> responseListener.onPurchaseHistoryResponse(ok(), records));
    }
}
