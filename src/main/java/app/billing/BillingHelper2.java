/*
 * Wraps a Play Billing client for one Activity: it caches product details fetched by
 * querySkuDetails, launches purchase flows from them, and settles completed purchases. Purchases
 * arrive in onPurchasesUpdated, either from the billing library after a flow or replayed by
 * restorePurchases and queryPurchasesAsync through handlePurchaseResult. handlePurchase then
 * acknowledges subscriptions or consumes other items, records them, notifies the Listener and
 * reports revenue. Calls that need the service go through runWhenConnected, which starts a new
 * connection when the connected flag is false. Lookups and subscription checks lock on
 * skuDetailsMap because query callbacks fill it.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.payload.Payload;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import strings.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingHelper2 implements PurchasesUpdatedListener {
	private static final String EMPTY_STRING = StringDecoder.decode(new byte[]{}, "");
	private static String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Product details keyed by their own id, filled only by successful querySkuDetails callbacks.
	 * Until a query has returned an id, the price getters give empty text or 0, getSkuDetails
	 * gives null and purchaseWithIds gives false.
	 */
	private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
	/**
	 * Purchases settled so far; handlePurchaseResult clears it before each replay, so after a
	 * restore it holds only what that replay settled.
	 */
	private final Set<Purchase> purchasedSet = new HashSet<>();
	/**
	 * Last setup response code; it stays at -1 until the first setup finishes, and isReady
	 * compares it with OK.
	 */
	private int connectionState = STATE_UNSET;
	public static final int STATE_UNSET = -1;
	/**
	 * True after a successful setup and false after a disconnect; runWhenConnected uses it to
	 * choose between running at once and reconnecting first.
	 */
	private boolean connected;
	private BillingClient billingClient;
	private final Activity mActivity;
	private final Listener listener;
	/**
	 * Ids passed to querySkuDetails, split by the type argument; isSubscription falls back on this
	 * set when no details are cached for an id.
	 */
	private Set<String> subscriptionSkus = new ArraySet<>();
	private Set<String> inAppSkus = new ArraySet<>();
	/**
	 * Tokens already passed to consumeToken, created on first use; a token stays in the set, so
	 * later calls with the same token return early.
	 */
	private Set<String> consumingTokens;

	/**
	 * Registers this object as the purchase listener with pending purchases enabled and connects
	 * at once; listener.onConnected fires only if that setup returns OK.
	 */
	public BillingHelper2(final Activity activity, Listener listener) {
		DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		this.mActivity = activity;
		this.listener = listener;
		this.billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		startConnection(new Runnable() {
			@Override
			public void run() {
				BillingHelper2.this.listener.onConnected();
				DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		});
	}


	/**
	 * False before the first setup finishes, because the state is still -1, and false after any
	 * failed setup.
	 */
	boolean isReady() {
		return this.connectionState == BillingResponseCode.OK;
	}

	/**
	 * Localized price text from cached details, or an empty string when the id was never queried
	 * or maps to null; getTitle and getCurrencyCode follow the same rule.
	 */
	public String getPrice(String productId) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(productId)) {
				return "";
			}
			SkuDetails details = skuDetailsMap.get(productId);
			if (details == null) {
				return "";
			}
			return details.getPrice();
		}
	}

	public String getTitle(String productId) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(productId)) {
				return "";
			}
			SkuDetails details = skuDetailsMap.get(productId);
			if (details == null) {
				return "";
			}
			return details.getTitle();
		}
	}

	/**
	 * Returns null both for an id that was never queried and for a null entry.
	 */
	public SkuDetails getSkuDetails(String productId) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(productId)) {
				return null;
			}
			return skuDetailsMap.get(productId);
		}
	}

	/**
	 * Price in micro-units, for example 990000 for a price of 0.99; 0 when nothing is cached for
	 * the id.
	 */
	public long getPriceMicros(String productId) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(productId)) {
				return 0L;
			}
			SkuDetails details = skuDetailsMap.get(productId);
			if (details == null) {
				return 0L;
			}
			return details.getPriceAmountMicros();
		}
	}

	public String getCurrencyCode(String productId) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(productId)) {
				return "";
			}
			SkuDetails details = skuDetailsMap.get(productId);
			if (details == null) {
				return "";
			}
			return details.getPriceCurrencyCode();
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
		int responseCode = billingResult.getResponseCode();
		listener.onBillingResponse(responseCode);
		if (responseCode == BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else if (responseCode == BillingResponseCode.USER_CANCELED) {
			DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
		} else {
			DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
		}
	}


	/**
	 * Passes empty account and profile ids, so launchBillingFlow builds parameters without them.
	 */
	public boolean purchaseSku(String skuID) {
		return purchaseWithIds(skuID, "", "");
	}

	/**
	 * Holds the map lock for the whole launch, so the details cannot be replaced between the
	 * lookup and the flow.
	 */
	public boolean purchaseWithIds(String skuID, String accountID, String profileID) {
		synchronized (skuDetailsMap) {
			if (!skuDetailsMap.containsKey(skuID)) {
				return false;
			}
			return launchBillingFlow(skuDetailsMap.get(skuID), accountID, profileID);
		}
	}

	public boolean purchase(SkuDetails details) {
		return launchBillingFlow(details, "", "");
	}

	/**
	 * Returns false without calling the library when isReady is false. The result only says
	 * whether the flow started; the purchase itself comes back later through onPurchasesUpdated.
	 */
	public boolean launchBillingFlow(SkuDetails details, String accountID, String profileID) {
		if (!isReady()) {
			return false;
		}

		android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + accountID + StringDecoder.decode(new byte[]{}, "") + profileID);

		BillingFlowParams flowParams;
		// Both ids are attached only when both are non-empty; if either one is empty, neither is
		// sent.
		if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(profileID)) {
			flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
		} else {
			flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).setObfuscatedAccountId(accountID).setObfuscatedProfileId(profileID).build();
		}
		BillingResult resp = billingClient.launchBillingFlow(mActivity, flowParams);
		return resp.getResponseCode() == BillingResponseCode.OK;
	}

	public Context getContext() {
		return mActivity;
	}

	/**
	 * Ends the connection and drops the client only when the client reports ready; otherwise the
	 * reference is kept.
	 */
	public void destroy() {
		DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
		if (billingClient != null && billingClient.isReady()) {
			billingClient.endConnection();
			billingClient = null;
		}
	}

	/**
	 * Records the ids under the requested type before querying, so isSubscription can classify
	 * them even if the query later fails.
	 */
	public void querySkuDetails(final String skuType, final List<String> skus, final SkuDetailsResponseListener callback) {
		if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
			subscriptionSkus.addAll(skus);
		} else {
			inAppSkus.addAll(skus);
		}
		runWhenConnected(new Runnable() {
			@Override
			public void run() {
				SkuDetailsParams.Builder params = SkuDetailsParams
						.newBuilder()
						.setSkusList(skus)
						.setType(skuType);
				billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
						// On OK, each returned entry is stored under its own id, replacing older
						// details for that id.
						if (billingResult.getResponseCode() == BillingResponseCode.OK) {
							if (list != null) {
								synchronized (skuDetailsMap) {
									for (SkuDetails skuDetails : list) {
										DebugLog.d(StringDecoder.decode(new byte[]{}, ""),
												StringDecoder.decode(new byte[]{}, "") + skuDetails);
										skuDetailsMap.put(skuDetails.getSku(), skuDetails);
									}
								}
							}
						}
						// The caller's callback runs for every result, failing ones included,
						// after the map has been updated.
						callback.onSkuDetailsResponse(billingResult, list);
					}
				});
			}
		});
	}

	/**
	 * The outcome reaches listener.onConsumed with the token the library reports.
	 */
	public void consumeToken(final String token, String entityId) {
		if (consumingTokens == null) {
			consumingTokens = new HashSet<>();
		} else if (consumingTokens.contains(token)) {
			DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		// The token is recorded before the asynchronous consume starts, so a repeat call made
		// while the first is still in flight is also dropped.
		consumingTokens.add(token);
		final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				listener.onConsumed(s, billingResult.getResponseCode());
			}
		};
		runWhenConnected(new Runnable() {
			@Override
			public void run() {
				ConsumeParams params =
						ConsumeParams.newBuilder()
								.setPurchaseToken(token)
								.build();
				billingClient.consumeAsync(params, consumeListener);
			}
		});
	}

	public int getConnectionState() {
		return connectionState;
	}

	/**
	 * Only purchases in the PURCHASED state go on; pending ones return after logging.
	 * Subscriptions are acknowledged and other items consumed, which lets a one-time product be
	 * bought again.
	 */
	private void handlePurchase(final Purchase purchase) {
		Payload payload=new Payload();
		payload.id= AppState.tag;
		payload.text=purchase.getSku();
		DebugLog.d(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.getPurchaseTime(), purchase.getPurchaseState(), purchase.getOriginalJson()));
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}
		if (isSubscription(purchase)) {
			AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams,
					new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
							// The purchase is recorded and the listener notified when the
							// acknowledgement callback returns. Revenue is tracked only when the
							// order id is non-empty.
							purchasedSet.add(purchase);
							listener.onPurchased(purchase);
							DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
									StringDecoder.decode(new byte[]{}, "")
											+ purchase.getOriginalJson());
							if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
								trackPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
							}
						}
					});
		} else {
			ConsumeParams params =
					ConsumeParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			billingClient.consumeAsync(params, new ConsumeResponseListener() {
						@Override
						public void onConsumeResponse(BillingResult billingResult, String outToken) {
							// A consumed item is recorded, reported and tracked only when the
							// consume returns OK; on any other code it is left out of purchasedSet
							// and the listener is not called.
							if (billingResult.getResponseCode() == BillingResponseCode.OK) {
								purchasedSet.add(purchase);
								listener.onPurchased(purchase);
								DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
										StringDecoder.decode(new byte[]{}, "")
												+ purchase.getOriginalJson());
								trackPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
							}
						}
					});
		}
		DebugLog.d(TAG,
				StringDecoder.decode(new byte[]{}, "") + purchase +
						StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAcknowledged());
	}

	/**
	 * Cached details decide by their type. Without them, the id counts as a subscription if it was
	 * queried as one or starts with a fixed prefix. isSubscriptionSku applies the same rule to a
	 * bare id.
	 */
	public boolean isSubscription(Purchase purchase) {
		synchronized (skuDetailsMap) {
			if (skuDetailsMap.containsKey(purchase.getSku())) {
				return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(), StringDecoder.decode(new byte[]{}, ""));
			}
			return subscriptionSkus.contains(purchase.getSku())
					|| purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
		}
	}

	public boolean isSubscriptionSku(String sku) {
		synchronized (skuDetailsMap) {
			if (skuDetailsMap.containsKey(sku)) {
				return TextUtils.equals(skuDetailsMap.get(sku).getType(), StringDecoder.decode(new byte[]{}, ""));
			}
			return subscriptionSkus.contains(sku)
					|| sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
		}
	}


	/**
	 * Replays a restored list through onPurchasesUpdated with a built OK result, so restored
	 * purchases take the same path as new ones, including listener.onBillingResponse(OK). A
	 * missing client or failing result stops here, and purchasedSet is left untouched.
	 */
	private void handlePurchaseResult(Purchase.PurchasesResult result) {
		if (billingClient == null || result.getResponseCode() != BillingResponseCode.OK) {
			DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "")
					+ result.getResponseCode()
					+ StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
		purchasedSet.clear();
		BillingResult.Builder billingResult = BillingResult.newBuilder();
		billingResult.setResponseCode(BillingResponseCode.OK);
		onPurchasesUpdated(billingResult.build(), result.getPurchasesList());
	}

	/**
	 * Opens no connection; it asks the client whether a feature is supported and returns true only
	 * for OK, logging the code otherwise.
	 */
	public boolean ensureConnected() {

		BillingResult billingResult =
				billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
		if (billingResult.getResponseCode() != BillingResponseCode.OK) {
			DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
		}
		return billingResult.getResponseCode() == BillingResponseCode.OK;
	}

	/**
	 * Runs one synchronous query, then a second one if ensureConnected passes, and appends the
	 * second list to the first when the second returns OK. The merged result goes to
	 * handlePurchaseResult, so the first query's code decides whether anything is replayed.
	 * Elapsed milliseconds since start are logged after each query.
	 */
	public void restorePurchases() {
		runWhenConnected(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				Purchase.PurchasesResult purchasesResult =
						billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
				DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, "")
								+ (System.currentTimeMillis() - start)
								+ StringDecoder.decode(new byte[]{}, ""));
				if (ensureConnected()) {
					Purchase.PurchasesResult subscriptionResult =
							billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
					DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, "")
									+ (System.currentTimeMillis() - start)
									+ StringDecoder.decode(new byte[]{}, ""));
					DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, "")
									+ subscriptionResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "")
									+ subscriptionResult.getPurchasesList().size());
					if (subscriptionResult.getResponseCode() == BillingResponseCode.OK) {
						purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
					} else {
						DebugLog.e(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
					}
				} else {
					if (purchasesResult.getResponseCode() == BillingResponseCode.OK) {
						DebugLog.v(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
					} else {
						DebugLog.d(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
					}
				}
				handlePurchaseResult(purchasesResult);
			}
		});
	}

	public void queryPurchasesAsync(final String skuType) {
		runWhenConnected(new Runnable() {
			@Override
			public void run() {
				// For this one type, the feature check gates the history query; other types are
				// queried directly.
				if (skuType.equals(StringDecoder.decode(new byte[]{}, ""))) {
					if (!ensureConnected()) {
						return;
					}
				}
				billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
					@Override
					public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
						try {
							if (billingResult.getResponseCode() == BillingResponseCode.OK) {
								List<Purchase> purchaseList = new ArrayList<>();
								// Each history record is turned back into a Purchase from its JSON
								// and signature, so it can take the same replay path as
								// restorePurchases.
								for (PurchaseHistoryRecord purchaseRecord : list) {
									purchaseList.add(
											new Purchase(
													purchaseRecord.getOriginalJson(),
													purchaseRecord.getSignature()));
								}
								Purchase.PurchasesResult result = new Purchase.PurchasesResult(billingResult, purchaseList);
								DebugLog.d(StringDecoder.decode(new byte[]{}, ""),
										StringDecoder.decode(new byte[]{}, "") + billingResult
												+ StringDecoder.decode(new byte[]{}, "")
												+ result.getPurchasesList());
								handlePurchaseResult(result);
							} else {
								Log.d(StringDecoder.decode(new byte[]{}, ""),
										String.format(
												StringDecoder.decode(new byte[]{}, ""),
												billingResult.getResponseCode(), billingResult.getDebugMessage()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * run executes only when setup returns OK, and connectionState is set after it returns. Inside
	 * run, isReady therefore still reflects the previous state, which is -1 on the first
	 * connection.
	 */
	public void startConnection(final Runnable run) {
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				int resp = billingResult.getResponseCode();
				DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + resp);
				if (resp == BillingResponseCode.OK) {
					connected = true;
					if (run != null) {
						run.run();
					}
				}
				connectionState = resp;
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only the flag is cleared; connectionState keeps its last value, and the next
				// runWhenConnected starts a new connection.
				connected = false;
			}

		});
	}

	/**
	 * When not connected, the runnable is handed to startConnection and runs only if that setup
	 * returns OK; on any other code it is never run.
	 */
	private void runWhenConnected(final Runnable runnable) {
		if (connected) {
			runnable.run();
			return;
		}
		startConnection(runnable);
	}

	/**
	 * Needs cached details, so purchases whose ids were never queried are not tracked.
	 */
	private void trackPurchase(Purchase purchase, String entityId) {
		if (purchase == null) {
			return;
		}
		SkuDetails details = getSkuDetails(purchase.getSku());
		if (details == null) {
			return;
		}

		String eventName = StringDecoder.decode(new byte[]{}, "");
		// entityId is compared with a fixed value to choose between two event names.
		if (TextUtils.equals(entityId, StringDecoder.decode(new byte[]{}, ""))) {
			eventName = StringDecoder.decode(new byte[]{}, "");
		}

		// Converts micro-units to a decimal amount, for example 990000 / 1000000.0 = 0.99.
		double amount = details.getPriceAmountMicros() / 1000000.0d;
		String currency = details.getPriceCurrencyCode();
		String orderId = purchase.getOrderId();

		try {
			com.appsflyer.Attribution.trackRevenue(
					eventName,
					amount, currency,
					orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions from either tracking call are printed and swallowed, so they never reach the
		// billing callback that called this method.
		try {
			// The tracking class is looked up by reflection, so it may be absent at runtime.
			Class.forName(StringDecoder.decode(new byte[]{}, "")).getMethod(StringDecoder.decode(new byte[]{}, ""),
					Context.class, String.class,
					String.class)
					.invoke(null, AppState.currentActivity.getApplicationContext(), eventName, details.getPrice() + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + details.getPriceAmountMicros());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface ResultCallback {

		public void onResult(int result);
	}

	/**
	 * onPurchased fires once for each settled purchase, onConsumed after consumeToken,
	 * onBillingResponse for every purchase update including replays, and onConnected after the
	 * constructor's connection succeeds.
	 */
	public interface Listener {

		public void onPurchased(Purchase purchase);

		public void onConnected();

		public void onConsumed(String token, int result);

		public void onBillingResponse(int result);
	}

}
