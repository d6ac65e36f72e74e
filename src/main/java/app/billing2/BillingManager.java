/*
 * Connects in-app billing to the game server session. BillingHelper callbacks become
 * ReceiptRequest, OrderRequest and CountRequest messages sent through Session, and EventBus events
 * drive server message handling, reconnect work and purchase syncing. Receipts sent to the server
 * stay in pendingEvents under their order id until a consume response removes them. They are
 * written to a file on pause, merged back on resume and resent each time the connection reaches
 * CONNECTED. Entries from AnalyticsConfig's statsConfig decide whether a subscription is submitted
 * at once or held in pendingPurchases until it expires, and a saved token file records what has
 * already been reported. attachToActivity must run before any callback or bus event can reach this
 * instance.
 */
package app.billing2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.model.ReceiptRequest;
import app.model.CountRequest;
import app.model.OrderRequest;
import protocol.IncomingMessage;
import app.session.ConnectionManager;
import app.session.Session;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import analytics.EventTracker;
import app.billing.BillingHelper;
import app.billing.PurchaseListener;
import app.core.ServerClock;
import app.config.AnalyticsConfig;
import app.config2.RemoteConfigManager;
import app.config2.TokenManager;
import app.reflect.TypeCapture;
import strings.StringDecoder;
import app.tracking.AdEventTracker;
import app.util2.AppHelper;
import app.core2.DebugLog;
import api.response.BundleResponse;
import api.response.ConfigResponse;

import com.appsflyer.AppLog;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;
import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements EventListener, PurchaseListener {
    /**
     * Log tag used by every log call here; it is assigned once by the static initializer from
     * StringDecoder, so it cannot be final in place.
     */
    private static  String TAG = "";
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static BillingManager instance;
    /**
     * Receipts waiting for server confirmation, keyed by order id. sendPurchaseRecord and
     * loadPendingEvents fill it, and handleConsumeResponse, resendPendingEvents and
     * savePendingEvents take entries out.
     */
    private Map<String, ReceiptRequest> pendingEvents = new HashMap<>();
    /**
     * Subscription cache entries whose expiry (ttlSeconds converted to milliseconds) was not yet
     * before server time when queued; removeExpiredPurchases prunes it later.
     */
    private final List<BundleResponse.CacheEntry> pendingPurchases = new LinkedList<>();
    /**
     * Product lists from the last refreshProductState that found a config; onReady reads them to
     * report prices.
     */
    public ConfigResponse.ListPair cachedConfig;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Sends each key to the server at most once. The key goes into the saved token set only when
     * sendMessage returns true, so a failed send leaves it unrecorded and a later call tries
     * again, while a key already in the set is skipped without sending.
     */
    public void consumeBillingIapPurchase(String key) {
        HashSet<String> purHashSet = loadPurchaseTokens();
        if (!purHashSet.contains(key)) {
            CountRequest msg = new CountRequest();
            msg.data.reason = key;
            if (Session.getInstance().sendMessage(msg)) {
                purHashSet.add(key);
                savePurchaseTokens(purHashSet);
            }
        }
    }

    /**
     * Reads the token set as JSON through AppHelper and Gson. A missing or unreadable file, bad
     * JSON, a failed cast or a JSON null all give a new empty set, so callers never receive null.
     */
    private HashSet<String> loadPurchaseTokens() {
        try {
            String content = AppHelper.readFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            HashSet<String> purchaseSet = (HashSet) GsonHolder.gson().fromJson(content, new TypeCapture<Set<String>>() {
            }.getType());
            if (purchaseSet == null) {
                return new HashSet<>();
            }
            return purchaseSet;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Replaces the whole file with the JSON of the given set. The boolean only says whether the
     * write threw, and the calls shown here do not read it.
     */
    private boolean savePurchaseTokens(HashSet<String> purHashSet) {
        try {
            AppHelper.writeFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(purHashSet), true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registers this object as BillingHelper's listener and subscribes it to exactly the three
     * events that onEvent handles.
     */
    public void attachToActivity(Activity ctx) {
        BillingHelper.initialize(ctx, this);
        EventBus.getInstance().register(this, Event.MESSAGE_RECEIVED);
        EventBus.getInstance().register(this, Event.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, Event.SYNC_PURCHASES);
    }

    /**
     * Keeps an entry only while its expiry is not before server time. For example, ttlSeconds 100
     * becomes 100000 ms and is queued while server time is at most 100000. Removing and then
     * adding moves an equal entry to the tail instead of duplicating it. An expired entry is only
     * logged.
     */
    private void enqueuePurchase(BundleResponse.CacheEntry entry) {
        // The long literal makes the multiplication run in long arithmetic, so a large seconds
        // value does not wrap as an int would.
        if (entry.ttlSeconds * 1000L >= ServerClock.getInstance().getServerTime()) {
            this.pendingPurchases.remove(entry);
            this.pendingPurchases.add(entry);
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + entry.id);
            return;
        }
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + entry.id);
    }

    @Override
    public void onSubscriptionSuccess(String purchaseData) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject orderObj = new JSONObject(purchaseData);
            String purchaseId = orderObj.getString(StringDecoder.decode(new byte[]{17, 74, 14, 86, 22, 6, 21, 113, 5}, ""));
            List<BundleResponse.CacheEntry> entries = null;
            // An absent statsConfig or items list counts the same as an empty list, as in
            // findPurchaseById.
            if (!(AnalyticsConfig.getInstance().statsConfig == null || AnalyticsConfig.getInstance().statsConfig.items == null)) {
                entries = AnalyticsConfig.getInstance().statsConfig.items;
            }
            if (entries == null || entries.size() == 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                submitOrder(orderObj);
            } else {
                BundleResponse.CacheEntry purchase = findPurchaseById(purchaseId);
                if (purchase == null) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    submitOrder(orderObj);
                } else if (purchase.ttlSeconds * 1000L < ServerClock.getInstance().getServerTime()) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    submitOrder(orderObj);
                } else {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    enqueuePurchase(purchase);
                }
            }
            AppLog.d(TAG, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(entries == null || entries.size() == 0).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseSuccess(String purchaseData, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendPurchaseRecord(purchaseData, signature);
    }

    @Override
    public void onReady() {
        ConfigResponse.ListPair pair = this.cachedConfig;
        if (pair != null) {
            if (pair.secondary != null) {
                List<GameProduct> entries = new LinkedList<>();
                for (ConfigResponse.NamedRef ref : pair.secondary) {
                    String price = BillingHelper.getPrice(ref.value);
                    if (!TextUtils.isEmpty(price)) {
                        GameProduct entry = new GameProduct();
                        entry.id = ref.value;
                        entry.It = price;
                        entry.Iu = BillingHelper.getTitle(ref.value);
                        entry.type = StringDecoder.decode(new byte[]{}, "");
                        entries.add(entry);
                    }
                }
                // This call is made even when every id lacked a price, so an empty list can be
                // reported.
                AdEventTracker.getInstance().reportProducts(entries);
            }
            if (pair.primary != null) {
                List<GameProduct> subsEntries = new LinkedList<>();
                for (ConfigResponse.NamedRef ref2 : pair.primary) {
                    String price2 = BillingHelper.getPrice(ref2.value);
                    if (!TextUtils.isEmpty(price2)) {
                        GameProduct subsEntry = new GameProduct();
                        subsEntry.id = ref2.value;
                        subsEntry.It = price2;
                        subsEntry.Iu = BillingHelper.getTitle(ref2.value);
                        subsEntry.type = StringDecoder.decode(new byte[]{}, "");
                        subsEntries.add(subsEntry);
                    }
                }
                AdEventTracker.getInstance().reportSubscriptions(subsEntries);
            }
        }
    }

    public boolean isBillingInitSuccess() {
        return BillingHelper.isBillingInitSuccess();
    }

    @Override
    public void onFailure(int errCode) {
    }

    /**
     * Merges receipts saved at the last pause back into pendingEvents.
     */
    public void onResume(Activity activity) {
        loadPendingEvents();
    }

    /**
     * Writes pendingEvents to file and, if the write succeeds, clears the in-memory map.
     */
    public void onPause(Activity activity) {
        savePendingEvents();
    }

    /**
     * Only a change to CONNECTED does any work; every other state is ignored.
     */
    private void onBillingEvent(ConnectionManager.ConnectionState state) {
        switch (state) {
            case CONNECTED:
                refreshProductState();
                return;
            default:
                return;
        }
    }

    /**
     * Passes the remote config's product ids to BillingHelper, then consumes purchases and resends
     * unconfirmed receipts. Each id array keeps its list's order, and a missing list is passed as
     * null. cachedConfig changes only when the config has lists, so a missing config keeps the
     * previous value.
     */
    private void refreshProductState() {
        ConfigResponse.ConfigData configData = RemoteConfigManager.getInstance().getConfig();
        String[] secondaryIds = null;
        ConfigResponse.ListPair pair;
        if (configData != null && configData.lists != null) {
            pair = configData.lists;
            cachedConfig = pair;
        } else {
            pair = null;
        }
        if (pair != null) {
            String[] primaryIds;
            if (pair.primary != null) {
                primaryIds = new String[pair.primary.size()];
                for (int i = 0; i < pair.primary.size(); i++) {
                    primaryIds[i] = pair.primary.get(i).value;
                }
            } else {
                primaryIds = null;
            }
            if (pair.secondary != null) {
                secondaryIds = new String[pair.secondary.size()];
                for (int i = 0; i < pair.secondary.size(); i++) {
                    secondaryIds[i] = pair.secondary.get(i).value;
                }
            }
            // The payload is set to the current user id before the product ids are handed over.
            BillingHelper.setDeveloperPayload(TokenManager.getInstance().getUserId());
            // The secondary ids are passed first and the primary ids second.
            BillingHelper.setProductIds(secondaryIds, primaryIds);
        }
        // Runs even when no config was found, so queued purchases are consumed and receipts resent
        // on every connect.
        BillingHelper.consumePurchases();
        resendPendingEvents();
    }

    /**
     * Copies four fields from the subscription JSON into an OrderRequest. optString with an empty
     * default turns a missing field into an empty string rather than an exception. One counter is
     * logged before sending and another only when sendMessage returns true.
     */
    private void submitOrder(JSONObject order) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        OrderRequest request = new OrderRequest();
        request.data.orderId = order.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.packageName = order.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.purchaseToken = order.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.signature = order.optString(StringDecoder.decode(new byte[]{}, ""), "");
        if (Session.getInstance().sendMessage(request)) {
            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Builds a ReceiptRequest from the receipt, the signature and this app's package name, stores
     * it in pendingEvents, and then sends it. Because the store happens before the send, a failed
     * send still leaves the receipt to be resent on the next connect. A receipt that is not JSON,
     * or has no order id, is sent but not stored, so it is never resent.
     */
    private void sendPurchaseRecord(String receipt, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        ReceiptRequest request = new ReceiptRequest();
        request.data.receipt = receipt;
        request.data.signature = signature;
        request.data.packageName = AppGlobals.getContext().getPackageName();
        try {
            String orderId = new JSONObject(request.data.receipt)
                    .optString(StringDecoder.decode(new byte[]{}, ""), "");
            // keep the request until the server confirms it, keyed by its order id
            if (!TextUtils.isEmpty(orderId)) {
                pendingEvents.put(orderId, request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success counter is logged only when sendMessage accepts the request.
        if (Session.getInstance().sendMessage(request)) {
            EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Linear search of the stats config entries, returning the first entry whose id matches by
     * TextUtils.equals. Returns null when the config, its list or a match is absent.
     */
    BundleResponse.CacheEntry findPurchaseById(String id) {
        List<BundleResponse.CacheEntry> entries = null;
        if (!(AnalyticsConfig.getInstance().statsConfig == null || AnalyticsConfig.getInstance().statsConfig.items == null)) {
            entries = AnalyticsConfig.getInstance().statsConfig.items;
        }
        if (entries == null || entries.size() == 0) {
            return null;
        }
        for (BundleResponse.CacheEntry entry : entries) {
            if (TextUtils.equals(entry.id, id)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void onEvent(Event event, Object data) {
        switch (event) {
            case MESSAGE_RECEIVED:
                handleMessage((IncomingMessage) data);
                return;
            case CONNECTION_STATE_CHANGED:
                onBillingEvent((ConnectionManager.ConnectionState) data);
                return;
            case SYNC_PURCHASES:
                syncPurchases();
                return;
            default:
                return;
        }
    }

    /**
     * Splits the cached entries. An entry that BillingHelper reports as purchased becomes an
     * entitlement with its expiry in milliseconds and is queued through enqueuePurchase. Any other
     * entry is reported as pending unless its tag is already in the saved token set. For example,
     * with saved tags {a, b} and unpurchased entries tagged a and c, only c is reported and the
     * saved set becomes {a}. Nothing happens without a stats config.
     */
    private void syncPurchases() {
        List entries;
        if (AnalyticsConfig.getInstance().statsConfig != null && AnalyticsConfig.getInstance().statsConfig.items != null) {
            entries = AnalyticsConfig.getInstance().statsConfig.items;
        } else {
            entries = null;
        }
        if (entries != null) {
            if (DebugLog.isEnabled()) {
                // The entries are serialized only when debug logging is enabled.
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + GsonHolder.gson().toJson(entries));
            }
            List<GameEntitlement> purchasedList = new LinkedList<>();
            List<GamePurchase> pendingList = new LinkedList<>();
            HashSet<String> savedTokens = loadPurchaseTokens();
            Set<String> currentTokens = new HashSet<>();
            for (BundleResponse.CacheEntry entry : (List<BundleResponse.CacheEntry>) entries) {
                if (BillingHelper.hasPurchased(entry.id)) {
                    GameEntitlement purchased = new GameEntitlement();
                    purchased.id = entry.id;
                    purchased.expireTime = entry.ttlSeconds * 1000L;
                    purchasedList.add(purchased);
                    enqueuePurchase(entry);
                    continue;
                }
                // The tag is recorded before the saved-set check, so a tag that is already saved
                // survives the trim below. Tags of purchased entries are never recorded, so they
                // are trimmed.
                currentTokens.add(entry.tag);
                if (savedTokens.contains(entry.tag)) {
                    continue;
                }
                GamePurchase pending = new GamePurchase();
                pending.id = entry.id;
                pending.orderId = entry.tag;
                pendingList.add(pending);
            }
            // drop saved tokens that no longer appear in the entries
            Iterator<String> iterator = savedTokens.iterator();
            while (iterator.hasNext()) {
                if (!currentTokens.contains(iterator.next())) {
                    iterator.remove();
                }
            }
            // The trimmed set replaces the file's whole contents.
            savePurchaseTokens(savedTokens);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AdEventTracker.getInstance().reportPendingPurchases(pendingList);
            AdEventTracker.getInstance().reportExpiredPurchases(purchasedList);
        }
    }

    /**
     * Maps the message type to one of four handlers. A type with no matching hash, or with a
     * matching hash but a different name, gets index -1 and is ignored. A null type throws
     * NullPointerException at hashCode.
     */
    private void handleMessage(IncomingMessage message) {
        String type = message.type;
        int hashCode = type.hashCode();
        int index;
        // switch on the message type: matched by hash first, then by the decoded name
        if (hashCode != -2143118239) {
            if (hashCode != -181021032) {
                if (hashCode != 1055950126) {
                    if (hashCode == 2058727989 && type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 3;
                    } else {
                        index = -1;
                    }
                } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                } else {
                    index = -1;
                }
            } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 2;
        } else {
            index = -1;
        }
        switch (index) {
            case 0:
                handleStatusCheck(message);
                break;
            case 1:
                handleRestoreResponse(message);
                break;
            case 2:
                removeExpiredPurchases(message.payload);
                break;
            case 3:
                handleConsumeResponse(message);
                break;
            default:
                break;
        }
    }

    private void handleStatusCheck(IncomingMessage message) {
        try {
            if (new JSONObject(message.payload).has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads an integer code from a nested result object and counts an event only when the code is
     * 0. If the top-level check fails, it tests the other key read in the else branch and logs
     * that string. Every parse error is swallowed, so a malformed payload has no effect.
     */
    private void handleRestoreResponse(IncomingMessage message) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject object = new JSONObject(message.payload);
            if (object.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject result = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                if (result.has(StringDecoder.decode(new byte[]{}, ""))) {
                    int code = result.getInt(StringDecoder.decode(new byte[]{}, ""));
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                    if (code == 0) {
                        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                    }
                }
            } else if (object.has(StringDecoder.decode(new byte[]{}, ""))) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                        + object.getString(StringDecoder.decode(new byte[]{}, "")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the server's reply to a sent receipt. Code 200 counts a success and removes the
     * order id from pendingEvents. Code -1 removes it without counting. Any other code only logs,
     * which leaves the receipt pending so the next CONNECTED resend retries it. An empty or
     * missing order id also leaves the entry, and every exception is swallowed.
     */
    private void handleConsumeResponse(IncomingMessage message) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject object = new JSONObject(message.payload);
            if (object.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject result = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                if (result.has(StringDecoder.decode(new byte[]{}, ""))) {
                    int code = result.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (code == 200) {
                        EventTracker.logCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                        String orderId = result.optString(StringDecoder.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(orderId)) {
                            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                            pendingEvents.remove(orderId);
                        }
                    } else if (code == -1) {
                        String orderId = result.optString(StringDecoder.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(orderId)) {
                            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                            pendingEvents.remove(orderId);
                        }
                    } else {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                    }
                }
            } else if (object.has(StringDecoder.decode(new byte[]{}, ""))) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                        + object.getString(StringDecoder.decode(new byte[]{}, "")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes each receipt and hands it back to sendPurchaseRecord, which stores it again under
     * the order id parsed from its receipt. For example, a map holding {A: r1} briefly loses A and
     * then holds {A: r1} again until a consume response confirms it.
     */
    private void resendPendingEvents() {
        Map<String, ReceiptRequest> pendingEvents = this.pendingEvents;
        if (pendingEvents != null && !pendingEvents.isEmpty()) {
            // iterate a copy, since resending puts the requests back into the map
            Iterator<Map.Entry<String, ReceiptRequest>> iterator = new HashMap<>(this.pendingEvents).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReceiptRequest> entry = iterator.next();
                this.pendingEvents.remove(entry.getKey());
                ReceiptRequest request = entry.getValue();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                sendPurchaseRecord(request.data.receipt, request.data.signature);
                // This removes from the copy only; the field was already updated a few lines
                // above.
                iterator.remove();
            }
        }
    }

    /**
     * Merges the saved map with putAll, so a saved receipt replaces an in-memory one with the same
     * order id. An empty, missing or unparsable file leaves the map unchanged.
     */
    private void loadPendingEvents() {
        try {
            String content = AppHelper.readFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(content)) {
                Map<String, ReceiptRequest> savedEvents = (HashMap) GsonHolder.gson().fromJson(content, new TypeCapture<HashMap<String, ReceiptRequest>>() {
                }.getType());
                if (!(savedEvents == null || savedEvents.isEmpty())) {
                    this.pendingEvents.putAll(savedEvents);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson writes an empty map as "{}", so the file is overwritten even when nothing is pending.
     * The map is cleared only after writeFile returns; if it throws, the receipts stay in memory.
     */
    private void savePendingEvents() {
        try {
            if (pendingEvents != null) {
                String content = GsonHolder.gson().toJson(pendingEvents);
                if (!TextUtils.isEmpty(content)) {
                    AppHelper.writeFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), content, true);
                    pendingEvents.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns early when the payload parses and contains the checked key. Otherwise, including for
     * a payload that is not JSON, it drops every queued entry whose expiry in milliseconds is
     * before server time. For example, ttlSeconds 50 gives 50000, which is dropped at server time
     * 60000. consumePurchases runs only if at least one entry was removed.
     */
    private void removeExpiredPurchases(String payload) {
        boolean removed = false;
        try {
            if (new JSONObject(payload).has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {
        }
        Iterator<BundleResponse.CacheEntry> iterator = pendingPurchases.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().ttlSeconds * 1000L < ServerClock.getInstance().getServerTime()) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            BillingHelper.consumePurchases();
        }
    }

    public void init() {
    }
}
