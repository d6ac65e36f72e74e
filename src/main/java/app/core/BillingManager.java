/*
 * Connects the in-app billing helper with the backend: it fetches the product catalogue when a
 * connection comes up, reports local prices, sends purchase receipts and order checks to the
 * server, and reacts to purchase-status and order-list pushes from the event bus. registerActivity
 * must run first, so the helper gets this object as its listener and the bus subscriptions exist.
 * Until a catalogue response fills billingConfig, findSubscriptionId returns -1 and
 * launchBillingFlow sends nothing. Unconfirmed receipts live in pendingPurchases, which is written
 * to a file on pause, read back on resume and resent after each catalogue load. Consumed order ids
 * are kept in a separate file so that an order is consumed once. Active products are cached with
 * their expiry times and pruned on each server time sync.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppLog;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;
import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import analytics.EventTracker;

import app.billing.BillingHelper;
import app.billing.PurchaseListener;

import app.config2.TokenManager;

import app.connection.AppContext;

import app.eventbus.EventBus;
import app.eventbus.EventListener;
import app.eventbus.EventType;

import event.EventPayload;

import app.model.OrderNotice;
import app.model.ProductList;

import app.model2.Ads;
import app.model2.Config2;
import app.model2.Counter;
import app.model2.Feed;
import app.model2.Pager;

import network.NetworkClient;

import app.push.MessageListener;

import app.reflect.TypeCapture;

import app.request.BillingFlowRequest;
import app.request.ConsumeRequest;
import app.request.ListRequest;
import app.request.OrderRequest;
import app.request.PurchaseRequest;

import strings.StringDecoder;

import app.tracking.AdEventTracker;

import app.util2.AppHelper;
import app.core2.DebugLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Receives bus events through onEvent and the PurchaseListener callbacks through the listener that
 * registerActivity hands to BillingHelper.
 */
public class BillingManager implements EventListener, PurchaseListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static BillingManager instance;
    private final boolean initialized;
    /**
     * Keyed by the order id read from the receipt JSON. sendPurchaseRecord adds entries; a success
     * reply, a status 3 notice or a retry removes them.
     */
    private final Map<String, PurchaseRequest.PurchaseDetail> pendingPurchases;
    /**
     * Holds only products whose expiry was not yet past when they were cached. cacheProduct adds
     * under a lock on this list, and removeExpiredProducts prunes it.
     */
    private final List<ProductList.ProductEntry> activeProducts;
    /**
     * Filled from pushed order lists and keyed by productId, so a later entry with the same id
     * replaces an earlier one.
     */
    private final Map<String, ProductList.ProductEntry> productsById;
    /**
     * The last successful catalogue. Its recent list supplies the product ids and its popular list
     * supplies the subscription ids.
     */
    private Feed.Page billingConfig;

    public BillingManager() {
        this.initialized = false;
        this.pendingPurchases = new HashMap<String, PurchaseRequest.PurchaseDetail>();
        this.activeProducts = new LinkedList<ProductList.ProductEntry>();
        this.productsById = new HashMap<String, ProductList.ProductEntry>();
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Empty; the real setup happens in registerActivity.
     */
    public void init() {
    }

    /**
     * Starts the helper with this object as its purchase listener, then subscribes to the three
     * bus events that onEvent handles.
     */
    public void registerActivity(Activity activity) {
        BillingHelper.initialize(activity, this);
        EventBus.getInstance().subscribe(this, EventType.SERVER_TIME_SYNC);
        EventBus.getInstance().subscribe(this, EventType.PURCHASE_STATUS);
        EventBus.getInstance().subscribe(this, EventType.CONNECTION_STATE_CHANGED);
    }

    public boolean isBillingInitSuccess() {
        return BillingHelper.isBillingInitSuccess();
    }

    /**
     * Merges the receipts saved by onPause back into memory.
     */
    public void onResume(Activity activity) {
        loadPendingPurchases();
    }

    /**
     * Writes unconfirmed receipts to the file and empties the in-memory map, so onResume can load
     * them without duplicates.
     */
    public void onPause(Activity activity) {
        savePendingPurchases();
    }

    /**
     * Asks the server to register the catalogue item before anything is opened; the platform
     * purchase flow starts only if the reply has code 0 and non-null data. If the product is not
     * in the catalogue, an error is logged and no request is sent.
     */
    public void launchBillingFlow(String productId) {
        boolean hasPurchase = BillingHelper.hasPurchased(productId);
        String uri = StringDecoder.decode(new byte[]{}, "");
        if (hasPurchase) uri = StringDecoder.decode(new byte[]{}, "");
        // A product that was already purchased is looked up in the popular list, and any other
        // product in the recent list.
        long id = findSubscriptionId(productId, hasPurchase);
        if (id < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        BillingFlowRequest requestObject = new BillingFlowRequest();
        requestObject.itemId = id;
        NetworkClient.getInstance().send(uri, requestObject, new MessageListener() {
            @Override
            public void onMessage(EventPayload event) {
                // An empty reply body is ignored, so no flow starts and nothing is logged.
                if (!TextUtils.isEmpty(event.body)) {
                    Counter response = GsonHolder.gson().fromJson(event.body, Counter.class);
                    if (response.code != 0L) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                    } else if (response.data != null) {
                        BillingHelper.launchBillingFlow(productId);
                    }
                }
            }
        });
    }

    /**
     * Passes save as true, so an order id already in the consumed file returns early without a
     * request.
     */
    public void consumeBillingIapPurchase(String orderId) {
        consumePurchase(orderId, true);
    }

    @Override
    public void onEvent(EventType event, Object object) {
        switch (event) {
            case SERVER_TIME_SYNC: {
                // A fresh server time is the point at which expired cached products are dropped.
                removeExpiredProducts();
            }
            break;
            case PURCHASE_STATUS: {
                EventPayload payload = (EventPayload) object;
                // The catch also covers a null action and malformed JSON, so one bad push cannot
                // escape onEvent.
                try {
                    // Dispatch on the action carried by the payload
                    String action = payload.action;
                    if (action.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handlePurchaseStatus(payload.body);
                    } else if (action.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handleOrderList(payload.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case CONNECTION_STATE_CHANGED: {
                // Only CONNECTED triggers a catalogue query, so each reconnect fetches it again.
                AppContext.ConnectionState state = (AppContext.ConnectionState) object;
                handleEventType(state);
            }
            break;
        }
    }

    @Override
    public void onReady() {
        // Builds the product and subscription lists from the stored catalogue, using the prices
        // BillingHelper currently knows. An entry is skipped if its owner is null or its price is
        // empty, so a list of three with one unpriced entry reports two.
        if (billingConfig != null) {
            if (billingConfig.recent != null) {
                List<GameProduct> products = new LinkedList<GameProduct>();
                for (Feed.Media config : billingConfig.recent) {
                    String price = null;
                    if (config.owner != null) {
                        price = BillingHelper.getPrice(config.owner.productId);
                    }
                    // This check also covers a null owner, so the config.owner reads below are
                    // only reached when owner is set.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    GameProduct product = new GameProduct();
                    product.id = config.owner.productId;
                    product.It = price;
                    product.Iu = BillingHelper.getTitle(config.owner.productId);
                    product.type = StringDecoder.decode(new byte[]{}, "");
                    products.add(product);
                }
                AdEventTracker.getInstance().reportProducts(products);
            }
            // Same filtering as above, but for the popular list, which is reported as
            // subscriptions.
            if (billingConfig.popular != null) {
                List<GameProduct> products = new LinkedList<GameProduct>();
                for (Feed.Media config : billingConfig.popular) {
                    String price = null;
                    if (config.owner != null) {
                        price = BillingHelper.getPrice(config.owner.productId);
                    }
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    GameProduct product = new GameProduct();
                    product.id = config.owner.productId;
                    product.It = price;
                    product.Iu = BillingHelper.getTitle(config.owner.productId);
                    product.type = StringDecoder.decode(new byte[]{}, "");
                    products.add(product);
                }
                AdEventTracker.getInstance().reportSubscriptions(products);
            }
        }
    }

    @Override
    public void onSubscriptionSuccess(String signedData) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            checkOrderStatus(signedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseSuccess(String signedData, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendPurchaseRecord(signedData, signature);
    }

    @Override
    public void onFailure(int code) {
    }

    /**
     * Returns the catalogue id of the entry whose owner has the given productId, using the first
     * match. For example, with subs true and popular holding owners "a" (id 7) and "b" (id 9), the
     * id "b" returns 9. It returns -1 with no catalogue, an empty list or no match.
     */
    private long findSubscriptionId(String productId, boolean subs) {
        if (billingConfig == null) {
            return -1;
        }
        List<Feed.Media> configs = billingConfig.recent;
        if (subs) {
            configs = billingConfig.popular;
        }
        if (configs != null && configs.size() > 0) {
            for (int i = 0; i < configs.size(); i++) {
                Feed.Media config = configs.get(i);
                if (config.owner != null && TextUtils.equals(config.owner.productId, productId)) {
                    return config.id;
                }
            }
        }
        return -1;
    }

    /**
     * The order id must parse as a non-negative long. "abc" throws, so id stays -1 and the call
     * returns, and "-5" parses but also returns. Only "42"-style ids reach the request.
     */
    private void consumePurchase(String orderId, boolean save) {
        HashSet<String> consumeList = loadConsumedOrders();
        // Skip orders that were already consumed
        if (save && consumeList.contains(orderId)) {
            return;
        }
        long id = -1;
        try {
            id = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The id is saved as consumed before the request is sent, so a later call with save true
        // returns early even if this request's reply carries an error code.
        consumeList.add(orderId);
        saveConsumedOrders(consumeList);
        ConsumeRequest requestObject = new ConsumeRequest();
        requestObject.id = id;
        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), requestObject, new MessageListener() {
            @Override
            public void onMessage(EventPayload event) {
                if (!TextUtils.isEmpty(event.body)) {
                    Ads response = GsonHolder.gson().fromJson(event.body, Ads.class);
                    if (response.code != 0L) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                    }
                }
            }
        });
    }

    /**
     * A missing or unparsable file, or a JSON null, yields an empty set, so callers never get
     * null.
     */
    private HashSet<String> loadConsumedOrders() {
        HashSet<String> consumed = null;
        try {
            String json = AppHelper.readFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            consumed = (HashSet<String>) GsonHolder.gson().fromJson(json, new TypeCapture<Set<String>>() {
            }.getType());
            if (consumed == null) {
                return new HashSet<String>();
            }
        } catch (Exception e) {
            return new HashSet<String>();
        }
        return consumed;
    }

    /**
     * Write errors are swallowed; the in-memory set is not kept anywhere else.
     */
    private void saveConsumedOrders(HashSet<String> consumed) {
        try {
            AppHelper.writeFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(consumed), true);
        } catch (Exception e) {
        }
    }

    private void handleEventType(AppContext.ConnectionState val) {
        if (val == AppContext.ConnectionState.CONNECTED) {
            queryProducts();
        }
    }

    /**
     * Requests the catalogue for two fixed product ids. The reply is handled asynchronously by
     * parseProductResponse.
     */
    private void queryProducts() {
        ListRequest requestObject = new ListRequest();
        List<String> productIds = new LinkedList<String>();
        productIds.add(StringDecoder.decode(new byte[]{}, ""));
        productIds.add(StringDecoder.decode(new byte[]{}, ""));
        requestObject.productIds = productIds;
        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), requestObject, new MessageListener() {
            @Override
            public void onMessage(EventPayload event) {
                if (!TextUtils.isEmpty(event.body)) {
                    parseProductResponse(event.body);
                }
            }
        });
    }

    /**
     * A non-zero code or missing data leaves the previous catalogue in place.
     */
    private void parseProductResponse(String body) {
        Feed response = GsonHolder.gson().fromJson(body, Feed.class);
        if (response.code != 0L) {
            Log.e(TAG, response.message);
            return;
        } else if (response.data == null) {
            return;
        } else {
            // Stored before the id arrays are built, so findSubscriptionId sees the new catalogue
            // even when both lists are empty.
            billingConfig = response.data;
            String[] productIds = null;
            String[] subscriptonIds = null;
            List<Feed.Media> recent = response.data.recent;
            List<Feed.Media> popular = response.data.popular;
            if (recent != null && recent.size() > 0) {
                // The array is sized to the whole list, so the slot of an entry with a null owner
                // stays null. For example, owners a, null and c give {a, null, c}.
                productIds = new String[recent.size()];
                for (int i = 0; i < recent.size(); i++) {
                    if (recent.get(i).owner != null) {
                        productIds[i] = recent.get(i).owner.productId;
                    }
                }
            }
            if (popular != null && popular.size() > 0) {
                subscriptonIds = new String[popular.size()];
                for (int i = 0; i < popular.size(); i++) {
                    if (popular.get(i).owner != null) {
                        subscriptonIds[i] = popular.get(i).owner.productId;
                    }
                }
            }
            // The developer payload is the token expiry written as a decimal string, for example
            // 12345 becomes "12345". It is set only when at least one list was non-empty.
            if (productIds != null || subscriptonIds != null) {
                BillingHelper.setDeveloperPayload("" + TokenManager.getInstance().getExpireTime());
                BillingHelper.setProductIds(productIds, subscriptonIds);
            }
            // Runs on every successful catalogue reply, so receipts saved while offline are resent
            // once products are known.
            BillingHelper.consumePurchases();
            retryPendingPurchases();
        }
    }

    /**
     * If a field read from the receipt names a cached product that has not expired, the product is
     * cached again and no request is made. Any JSON error, an empty map or an expired or unknown
     * product falls through to sending the whole receipt to the server.
     */
    private void checkOrderStatus(String signedData) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + signedData);
        try {
            JSONObject orderInfo = new JSONObject(signedData);
            String sign = orderInfo.getString(StringDecoder.decode(new byte[]{}, ""));
            if (productsById != null && !productsById.isEmpty()) {
                // An already known, still active product only needs to be cached again
                ProductList.ProductEntry product = productsById.get(sign);
                if (product != null && product.expireTime >= ServerClock.getInstance().getServerTime()) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    cacheProduct(product);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        OrderRequest requestObject = new OrderRequest();
        requestObject.purchaseJson = signedData;
        // The extra count is logged only when send returns true; the reply callback logs its own
        // count on code 0.
        if (NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), requestObject, new MessageListener() {
            @Override
            public void onMessage(EventPayload event) {
                if (!TextUtils.isEmpty(event.body)) {
                    Pager response = GsonHolder.gson().fromJson(event.body, Pager.class);
                    if (response.code != 0L) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                    } else {
                        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Stores the receipt in pendingPurchases before sending, so it survives a lost reply and is
     * resent by retryPendingPurchases or kept by onPause.
     */
    private void sendPurchaseRecord(final String signedData, final String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        try {
            PurchaseRequest.PurchaseDetail detail = new PurchaseRequest.PurchaseDetail();
            detail.receipt = signedData;
            detail.signature = signature;
            detail.packageName = AppGlobals.getContext().getPackageName();
            String orderId = null;
            String productId = null;
            try {
                JSONObject orderInfo = new JSONObject(signedData);
                // optString returns "" for missing keys, so a receipt without an order id is sent
                // but never kept as pending.
                orderId = orderInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");
                productId = orderInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");
                // Kept until the server confirms the record
                if (!TextUtils.isEmpty(orderId)) {
                    pendingPurchases.put(orderId, detail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PurchaseRequest requestObject = new PurchaseRequest();
            requestObject.detail = detail;
            requestObject.productId = productId;
            // A final copy is needed for the anonymous listener. It is null when the receipt did
            // not parse, and then nothing is removed on success.
            final String orderIdCopy = orderId;
            if (NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), requestObject, new MessageListener() {
                @Override
                public void onMessage(EventPayload event) {
                    if (!TextUtils.isEmpty(event.body)) {
                        Config2 response = GsonHolder.gson().fromJson(event.body, Config2.class);
                        if (response.code != 0L) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        } else {
                            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                            if (!TextUtils.isEmpty(orderIdCopy)) {
                                pendingPurchases.remove(orderIdCopy);
                            }
                        }
                    }
                }
            })) {
                EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 reports the order as a pending purchase unless its id, as a string such as 42
     * becoming "42", is already in the consumed file. Status 3 drops the matching receipt from
     * pendingPurchases. Any other status is only logged.
     */
    private void handlePurchaseStatus(String body) {
        OrderNotice response = GsonHolder.gson().fromJson(body, OrderNotice.class);
        if (response.status == 1) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            List<GamePurchase> products = new LinkedList<GamePurchase>();
            HashSet<String> consumed = loadConsumedOrders();
            if (consumed.contains("" + response.id)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            } else {
                GamePurchase product = new GamePurchase();
                product.id = response.request.productId;
                product.orderId = "" + response.id;
                products.add(product);
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdEventTracker.getInstance().reportPendingPurchases(products);
            }
        } else if (response.status == 3) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                // The receipt is turned back into JSON text and parsed, so a field of it can serve
                // as the key into pendingPurchases.
                final String token = new JSONObject(GsonHolder.gson().toJson(response.request.detail.receipt)).optString(StringDecoder.decode(new byte[]{}, ""));
                if (pendingPurchases != null) {
                    pendingPurchases.remove(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + response.status);
        }
    }

    /**
     * Each listed product becomes an entitlement report, is indexed by productId and is cached
     * only if it has not expired. A null response or product list does nothing.
     */
    private void handleOrderList(String body) {
        ProductList response = GsonHolder.gson().fromJson(body, ProductList.class);
        if (response != null && response.products != null) {
            List<GameEntitlement> subscriptions = new LinkedList<GameEntitlement>();
            for (ProductList.ProductEntry product : response.products) {
                GameEntitlement subscription = new GameEntitlement();
                subscription.id = product.productId;
                subscription.expireTime = product.expireTime;
                subscriptions.add(subscription);
                productsById.put(product.productId, product);
                cacheProduct(product);
            }
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AdEventTracker.getInstance().reportExpiredPurchases(subscriptions);
        }
    }

    /**
     * A product counts as active while its expiry is at or after server time. With an expiry of
     * 100, a server time of 100 keeps it and 101 does not.
     */
    private void cacheProduct(ProductList.ProductEntry product) {
        if (product != null) {
            synchronized (activeProducts) {
                if (product.expireTime >= ServerClock.getInstance().getServerTime()) {
                    activeProducts.add(product);
                    AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + product.productId);
                } else {
                    AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + product.productId);
                }
            }
        }
    }

    /**
     * Removes products whose expiry is strictly before server time. Consumption is triggered once,
     * and only if at least one product was removed.
     */
    private void removeExpiredProducts() {
        try {
            if (activeProducts.size() > 0) {
                boolean consume = false;
                Iterator<ProductList.ProductEntry> iterator = activeProducts.iterator();
                while (iterator.hasNext()) {
                    ProductList.ProductEntry product = iterator.next();
                    if (product.expireTime < ServerClock.getInstance().getServerTime()) {
                        consume = true;
                        iterator.remove();
                    }
                }
                if (consume) {
                    BillingHelper.consumePurchases();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resends every purchase record that has not been confirmed yet
    private void retryPendingPurchases() {
        if (pendingPurchases != null && !pendingPurchases.isEmpty()) {
            // Iterates over a copy because sendPurchaseRecord puts the entry back into
            // pendingPurchases during the loop.
            HashMap<String, PurchaseRequest.PurchaseDetail> purchases = new HashMap<String, PurchaseRequest.PurchaseDetail>(pendingPurchases);
            Iterator<Map.Entry<String, PurchaseRequest.PurchaseDetail>> iterator = purchases.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PurchaseRequest.PurchaseDetail> product = iterator.next();
                // Removed before the resend; sendPurchaseRecord re-adds it when the receipt yields
                // an order id.
                pendingPurchases.remove(product.getKey());
                PurchaseRequest.PurchaseDetail detail = product.getValue();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                sendPurchaseRecord(detail.receipt, detail.signature);
                iterator.remove();
            }
        }
    }

    /**
     * Merges into the current map rather than replacing it, so entries already in memory stay.
     * Read or parse errors leave the map unchanged.
     */
    private void loadPendingPurchases() {
        try {
            String json = AppHelper.readFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, PurchaseRequest.PurchaseDetail> cached = GsonHolder.gson().fromJson(json, new TypeCapture<HashMap<String, PurchaseRequest.PurchaseDetail>>() {
                }.getType());
                if (cached != null && !cached.isEmpty()) {
                    pendingPurchases.putAll(cached);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The map is cleared only after writeFile returns without throwing, so a failed write keeps
     * the receipts in memory. An empty map still writes "{}", which overwrites the old file.
     */
    private void savePendingPurchases() {
        try {
            if (pendingPurchases != null) {
                String json = GsonHolder.gson().toJson(pendingPurchases);
                if (!TextUtils.isEmpty(json)) {
                    AppHelper.writeFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), json, true);
                    pendingPurchases.clear();
                }
            }
        } catch (Exception e) {
        }
    }
}
