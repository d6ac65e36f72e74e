/*
 * Callbacks through which purchases, failures and readiness reach the host app.
 */
package app.billing;

/**
 * 回调监听
 */
public interface PurchaseListener {
    void onPurchaseSuccess(String originalJson, String signature);

    void onFailure(int responseCode);

    void onSubscriptionSuccess(String purchaseJson);

    void onReady();
}
