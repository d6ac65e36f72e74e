/*
 * Singleton that owns a BillingHelper2 and acts as its listener, passing purchase outcomes on to
 * the PurchaseListener kept in AppState.config. The expected order is init to create the helper,
 * then setProductIds to record SKUs and query their details, then purchase or lookup calls. The
 * two queried flags are shared between setProductIds and the query callbacks: a flag is cleared
 * when keys of that type are given and set again when the query succeeds, and onReady fires once
 * both are set. onPurchased uses the recorded SKU sets to choose between the subscription and
 * in-app callbacks.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import analytics.EventTracker;
import strings.StringDecoder;

/**
 * Manages the {@link BillingHelper2} lifecycle.
 * <p>
 * Usage: call {@link #getInstance} to obtain singleton,
 * call {@link #init} to create {@link BillingHelper2}, detach with {@link #destroy2}
 * <p>
 * The next step is setup {@link #inAppSkus} and {@link #subscriptionSkus} with {@link #setProductIds}
 * <p>
 * After initialization we ready to launch purchase flow, using {@link #launchPurchaseFlow(String, String, String)}
 */
class BillingController implements BillingHelper2.Listener {
    /**
     * Created by init and set to null by destroy2; the price, title, details and purchase methods
     * use it without a null check, so they need init to have run first.
     */
    private BillingHelper2 billingClient;

    /**
     * Both flags start true so that a product type never passed to setProductIds does not keep
     * isBillingInitSuccess false.
     */
    private boolean inAppQueried = true;
    private boolean subsQueried = true;

    /**
     * SKUs build up across calls and are never removed; ArraySet drops duplicates. onPurchased
     * checks these sets to route each purchase.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Example: setProductIds(keys, null) clears only inAppQueried, so this returns false until the
     * in-app query callback reports OK.
     */
    public boolean isBillingInitSuccess() {
        return billingClient != null && billingClient.isReady() && inAppQueried && subsQueried;
    }

    public String getPrice(String productId) {
        return this.billingClient.getPrice(productId);
    }

    public String getTitle(String productId) {
        return this.billingClient.getTitle(productId);
    }

    public long getPriceMicros(String productId) {
        return this.billingClient.getPriceMicros(productId);
    }

    public String getDescription(String productId) {
        // Missing details give an empty description instead of null.
        SkuDetails details = this.billingClient.getSkuDetails(productId);
        return details == null ? "" : details.getDescription();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates exactly one instance even across threads.
     */
    private static final class SingletonHolder {
        static final BillingController instance = new BillingController();
    }

    public static BillingController getInstance() {
        return BillingController.SingletonHolder.instance;
    }

    private BillingController() {
    }

    public boolean isSupported(String sku) {
        return this.billingClient.getSkuDetails(sku) != null;
    }

    public boolean launchPurchaseFlow(String sku, String priceFormat, String priceCurrency) {
        return this.billingClient.purchaseWithIds(sku, priceFormat, priceCurrency);
    }

    /**
     * In-App Purchases and Subscriptions
     *
     * @param inAppProductKeys       product keys
     * @param subscriptionProductKey subscription keys
     */
    public void setProductIds(String[] inAppProductKeys, String[] subscriptionProductKey) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A null array leaves that type's SKU set and flag unchanged.
        if (inAppProductKeys != null) {
            inAppSkus.addAll(Arrays.asList(inAppProductKeys));
            // stays false until the in-app query succeeds
            inAppQueried = false;
            // If the client is absent or not connected, queryPurchases sends nothing and the flag
            // stays false, so isBillingInitSuccess keeps returning false.
            queryPurchases(StringDecoder.decode(new byte[]{}, ""), inAppProductKeys);
        }
        if (subscriptionProductKey != null) {
            subscriptionSkus.addAll(Arrays.asList(subscriptionProductKey));
            subsQueried = false;
            queryPurchases(StringDecoder.decode(new byte[]{}, ""), subscriptionProductKey);
        }
    }

    private void queryPurchases(final String skuType, String[] skuList) {
        // Queries run only when the client exists and its connection state is above STATE_UNSET.
        if (billingClient != null && billingClient.getConnectionState() > BillingHelper2.STATE_UNSET) {
            // Copies the keys into a growable ArrayList before passing them to the helper.
            final List<String> list = new ArrayList<>(Arrays.asList(skuList));

            billingClient.querySkuDetails(skuType, list,
                    (billingResult, skuDetailsList) -> {
                        // On failure the flag for this type stays false; the readiness check below
                        // still runs.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.d(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                        } else {
                            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            // A type equal to the decoded in-app string sets inAppQueried; every
                            // other type sets subsQueried.
                            if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                                inAppQueried = true;
                            } else
                                subsQueried = true;
                        }
                        // Checked after every callback, so onReady can fire again on later
                        // callbacks while both flags are still true.
                        if (inAppQueried && subsQueried) {
                            AppState.config.onReady();
                        }
                    });
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConsumed(String token, int responseCode) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + token + StringDecoder.decode(new byte[]{}, "") + responseCode);
    }

    /**
     * Purchases with an empty SKU are logged and dropped. A subscription must both be reported as
     * one by the helper and appear in subscriptionSkus; other purchases are checked against
     * inAppSkus, and a purchase in neither set triggers no callback.
     */
    @Override
    public void onPurchased(Purchase purchase) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.getSku());
        DebugLog.d(TAG,StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        if(TextUtils.isEmpty(purchase.getSku())){
            Log.e(TAG,StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (billingClient.isSubscription(purchase) && subscriptionSkus.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);

            // If parsing or put throws, data stays empty and onSubscriptionSuccess is still called
            // with it.
            String data = "";
            try {
                JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                // Adds the current activity's package name to the purchase JSON under a decoded
                // key.
                purchaseJson.put(StringDecoder.decode(new byte[]{}, ""), AppState.currentActivity.getPackageName());
                data = purchaseJson.toString();
            }catch (Exception e){
                e.printStackTrace();
            }

            AppState.config.onSubscriptionSuccess(data);
        } else if (inAppSkus.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
            // In-app purchases pass the raw JSON and signature through unchanged.
            AppState.config.onPurchaseSuccess(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onBillingResponse(int responseCode) {
        // Every response code the helper reports here is forwarded as a failure.
        AppState.config.onFailure(responseCode);
    }

    public void consumePurchases() {
        // Runs only when the connection state equals 0, then requests purchases for two decoded
        // product types.
        if (billingClient != null && billingClient.getConnectionState() == 0) {
            billingClient.queryPurchasesAsync(StringDecoder.decode(new byte[]{}, ""));
            billingClient.queryPurchasesAsync(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void init(Activity activity) {
        // Passes this singleton as the listener, so all helper callbacks arrive here.
        billingClient = new BillingHelper2(activity, this);
    }

    public void destroy2(Activity activity) {
        if (billingClient != null) {
            // After this, the methods that use billingClient without a null check need init to run
            // again.
            billingClient.destroy();
            billingClient = null;
        }
    }

    /**
     * Checks current state of subscriptionSkus
     *
     * @param subscriptionId id of subscription for check
     * @return whether we have this subscriptionSkus
     */
    public boolean hasPurchased(String subscriptionId) {
        // Returns false when there is no client.
        if (billingClient != null) {
            return billingClient.isSubscriptionSku(subscriptionId);
        } else {
            return false;
        }
    }

    public void onResume(Activity activity) {
    }
}
