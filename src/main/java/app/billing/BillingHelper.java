package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import analytics.EventTracker;
import app.util2.AppInfo;
import strings.StringDecoder;

/**
 * This is a billing helper to simplify work with library
 * <p>
 * In order to use it, you have to call {@link BillingHelper#initialize(Activity, PurchaseListener)}
 * <p>
 * As result you will obtain In App purchases and Subscriptions on PurchaseListener
 * <p>
 * Finally, to start purchase, please call {@link BillingHelper#launchBillingFlow(String)}, and reference
 * to your productKey, which you set with {@link BillingHelper#setProductIds(String[], String[])}
 */
public class BillingHelper {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * 初始化billing
     *
     * @param activity            activity
     * @param purchaseListener    购买返回监听
     */
    public static void initialize(Activity activity, PurchaseListener purchaseListener) {
        DebugLog.setDebug(AppInfo.isDebug(activity));
        AppState.currentActivity = activity;
        AppState.config = purchaseListener;
        BillingController.getInstance().init(activity);
        EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), new ArrayMap<String, Object>(){{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }});
    }

    public static void onResume(Activity activity) {
        BillingController.getInstance().onResume(activity);
    }

    /**
     * Must be called to detach billing client
     *
     * @param activity currentActivity
     */
    public static void destroy(Activity activity) {
        BillingController.getInstance().destroy2(activity);
    }

    /**
     * Set developer payload
     *
     * @param tag developer payload
     */
    public static void setDeveloperPayload(String tag) {
        AppState.tag = tag;
    }

    /**
     * Return initialization status
     *
     * @return status as boolean
     */
    public static boolean isBillingInitSuccess() {
        return BillingController.getInstance().isBillingInitSuccess();
    }

    /**
     * @param inAppProductKeys purchases keys
     * @param subsProductKeys  subscriptions keys
     */
    public static void setProductIds(String[] inAppProductKeys, String[] subsProductKeys) {
        BillingController.getInstance().setProductIds(inAppProductKeys, subsProductKeys);
    }

    public static void consumePurchases() {
        BillingController.getInstance().consumePurchases();
    }

    /**
     * Start purchasing
     *
     * @param sku your sku or product id
     */
    public static void launchBillingFlow(final String sku) {
        launchPurchase(sku, "", "");
    }

    public static void launchPurchase(final String sku, final String priceFormat, final String priceCurrency) {
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingController.getInstance().launchPurchaseFlow(sku, priceFormat, priceCurrency);
            }
        });
    }

    /**
     * 获取包含货币的产品价格
     *
     * @param sku product id
     * @return price with currency
     */
    public static String getPrice(String sku) {
        return BillingController.getInstance().getPrice(sku);
    }

    public static String getTitle(String sku) {
        return BillingController.getInstance().getTitle(sku);
    }

    /**
     * Check to see whether the user has purchased it
     *
     * @param subscriptionId subscription id
     * @return whether the user has purchased it
     */
    public static boolean hasPurchased(String subscriptionId) {
        final boolean ret = BillingController.getInstance().hasPurchased(subscriptionId);
        Log.v(TAG, subscriptionId + StringDecoder.decode(new byte[]{}, "") + ret);
        return ret;
    }

    /**
     * 获取微价格的产品价格
     *
     * @param sku product id
     * @return price in micros
     */
    public static long getPriceMicros(String sku) {
        return BillingController.getInstance().getPriceMicros(sku);
    }

    /**
     * 获取产品的详细信息
     *
     * @param subscriptionId product id
     * @return product description
     */
    public static String getDescription(String subscriptionId) {
        return BillingController.getInstance().getDescription(subscriptionId);
    }
}
