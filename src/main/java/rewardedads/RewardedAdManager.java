/*
 * Wraps an ad SDK as one shared manager for rewarded video and interactive ads. initialize stores
 * the application context, turns on verbose logging for debuggable apps, sets the unit id and
 * starts SDK setup; when setup finishes, a first rewarded load is posted to the main thread.
 * Rewarded loads are gated by the loading and showing flags, an 8-second main-thread timer clears
 * loading, and SDK callbacks are forwarded to the registered RewardedAdListener, with a close
 * starting the next load. showAd and hideAd place InteractiveAdView instances in a transparent
 * full-screen overlay on the activity given to init, so init must be called before showAd.
 */
package rewardedads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.FenreriaAd;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.fenreria.sdk.rewardedvideo.RewardedVideoAd;
import com.fenreria.sdk.rewardedvideo.RewardedVideoListener;

import analytics.EventTracker;
import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Obtained only through getInstance, since the constructor is private.
 */
public class RewardedAdManager {

    /**
     * Log tag used by every Log.v and logDebug call in this class.
     */
    private static  String TAG =
        StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static RewardedAdManager instance = null;

    /**
     * Set by initialize from isDebug. It gates only logDebug; the direct Log.v calls log
     * regardless.
     */
    private boolean debugEnabled = false;

    /**
     * Created on the first loadRewardedAd call that passes all guards, then reused for every later
     * load and show.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Becomes true only in the SDK initialization callback. Until then showAd, hideAd and
     * loadRewardedAd return without doing anything.
     */
    private boolean initialized = false;

    private RewardedAdListener rewardedAdListener;

    private Context mContext;
    private Activity mActivity = null;
    private String unitId = null;

    /**
     * True from loadAd until load success or failure, show error, showed, closed, or the timeout
     * runnable, so repeated load requests do not start overlapping loads.
     */
    private boolean loading = false;
    /**
     * True between onRewardedAdShowed and close or show error; loadRewardedAd refuses to reload
     * while an ad is on screen.
     */
    private boolean showing = false;

    /**
     * Bound to the main looper, so the posted first load and the timeout both run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Timeout that only clears loading so a later loadRewardedAd can retry; it does not notify the
     * listener of any failure.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Writes a verbose log only when debugEnabled is set.
     */
    private void logDebug(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        Log.v(tag, msg);
    }

    private boolean isDebug(Context paramContext) {
        boolean bool = false;
        // Bit 0x2 is ApplicationInfo.FLAG_DEBUGGABLE, which is set for debuggable builds.
        if ((paramContext.getApplicationInfo().flags & 0x2) != 0) {
            bool = true;
        }
        return bool;
    }

    /**
     * Requires an active network that reports available, then looks for a connected network. On
     * API 21 and later, VPN entries are skipped, so a connected VPN over a disconnected Wi-Fi
     * network yields false. Any exception is printed and treated as no network.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivity == null) {
                return false;
            }
            else {
                NetworkInfo infoa = connectivity.getActiveNetworkInfo();
                if (infoa == null) {
                    return false;
                }
                if (!infoa.isAvailable()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = connectivity.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo infob = connectivity.getNetworkInfo(network);
                        if (infob != null && infob.getType() != ConnectivityManager.TYPE_VPN) {
                            if (infob.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    }
                }
                else {
                    // Pre-API 21 path, where any connected entry counts, including VPN.
                    NetworkInfo[] infos = connectivity.getAllNetworkInfo();
                    if (infos == null) {
                        return false;
                    }
                    for (NetworkInfo info : infos) {
                        if (info.isConnected()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Single-view mode: one overlay container holds one shared InteractiveAdView for all
     * placements. The view is loaded only when first is true: keepContentRendered is false, the
     * container was just created, or hideAd had hidden it. Otherwise the view is only moved. For
     * example, a visible container with keepContentRendered true just moves to the new x, y.
     */
    private void showInteractiveAd(String placementId, int w, int h, final int x, final int y, boolean keepContentRendered) {
        InteractiveAdView interactiveAdView;
        boolean first = !keepContentRendered;
        if (adContainer == null) {
            adContainer = new FrameLayout(mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Added on top of the activity's existing content, so the overlay covers the whole
            // window.
            mActivity.addContentView(adContainer, layoutParams);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.interactiveAdView = new InteractiveAdView(mActivity);
            adContainer.addView(this.interactiveAdView, layoutParams2);
            first = true;
        }
        if (adContainer.getVisibility() == View.VISIBLE) {
            interactiveAdView = this.interactiveAdView;
        }
        else {
            adContainer.setVisibility(View.VISIBLE);
            interactiveAdView = this.interactiveAdView;
            first = true;
        }
        // Positions are in pixels relative to the overlay container.
        interactiveAdView.setX(x);
        interactiveAdView.setY(y);
        if (first) {
            interactiveAdView.showAd(w, h, false, placementId);
        }
    }

    /**
     * Also recomputes marginPx as 10 dp in pixels. mContext must already be set, which initialize
     * does before calling this.
     */
    private void setMultiAdMode(boolean mode) {
        multiAdMode = mode;
        marginPx = dip2px(mContext, 10);
    }

    /**
     * Keyed mode: the container is shared, but each placementId gets its own view, stored in
     * interactiveAdViews. A view is loaded when it is newly created, when it is made visible again
     * after hideAd, or when keepContentRendered is false.
     */
    private void showKeyedInteractiveAd(String placementId, int w, int h, final int x, final int y, boolean keepContentRendered) {
        // Created on demand, because init sets the map to null when the activity changes.
        if (interactiveAdViews == null) {
            interactiveAdViews = new HashMap<>();
        }
        boolean first = !keepContentRendered;
        InteractiveAdView interactiveAdView = null;
        if (adContainer == null) {
            adContainer = new FrameLayout(mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(adContainer, layoutParams);
        }
        if (interactiveAdViews.containsKey(placementId)) {
            interactiveAdView = interactiveAdViews.get(placementId);
        }
        // Also covers a key mapped to null, which gets a fresh view.
        if (interactiveAdView == null) {
            interactiveAdView = new InteractiveAdView(mActivity);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adContainer.addView(interactiveAdView, layoutParams2);
            interactiveAdViews.put(placementId, interactiveAdView);
            first = true;
        }

        if (interactiveAdView.getVisibility() != View.VISIBLE) {
            interactiveAdView.setVisibility(View.VISIBLE);
            first = true;
        }
        interactiveAdView.setX(x);
        interactiveAdView.setY(y);
        if (first) {
            interactiveAdView.showAd(w, h, false, placementId);
        }
    }

    /**
     * Order matters: mContext and debugEnabled are set before the appKey check. On early return,
     * the unit id is not set and the SDK is not started, so initialized stays false and every
     * show, hide and load call does nothing.
     */
    public void initialize(Application context, String appKey, String appSecret, String unitId) {

        this.mContext = context;

        this.debugEnabled = isDebug(context);

        if (TextUtils.isEmpty(appKey) || TextUtils.equals(appKey, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        setUnitId(unitId);
        // initialize always selects single-view mode; keyed mode is not switched on anywhere in
        // this class.
        setMultiAdMode(false);

        FenreRiaSdk.initialize(context, new SdkConfiguration.Builder().appKey(appKey).appSecret(appSecret).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Set before the load is posted, because loadRewardedAd returns early while
                // initialized is false.
                initialized = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                });
            }
        });
    }

    /**
     * Binds the activity that hosts the ad views. Passing the same activity again keeps the
     * existing container and views.
     */
    public void init(final Activity activity) {
        if (mActivity != activity) {
            // a new activity gets its own container and views at the next show
            adContainer = null;
            interactiveAdViews = null;
        }
        mActivity = activity;
    }

    private Activity getActivity() {
        return mActivity;
    }

    private FrameLayout adContainer;
    private InteractiveAdView interactiveAdView;
    private Map<String, InteractiveAdView> interactiveAdViews;
    private boolean multiAdMode = false;
    /**
     * Stays 15 only until setMultiAdMode replaces it with a density-based value.
     */
    private int marginPx = 15;

    /**
     * Does nothing without an activity or before SDK setup, and routes to keyed or single-view
     * placement based on multiAdMode. Exceptions are printed and not rethrown.
     */
    public void showAd(final String placementId, final int w, final int h, final int x, final int y, boolean keepContentRendered) {
        if (getActivity() == null) {
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{}, "") + placementId);
        try {
            if (!initialized) {
                return;
            }
            if (multiAdMode) {
                showKeyedInteractiveAd(placementId, w, h, x, y, keepContentRendered);
            }
            else {
                showInteractiveAd(placementId, w, h, x, y, keepContentRendered);
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * In keyed mode only that placement's view is hidden. In single-view mode the whole container
     * is hidden whatever placementId is passed. Views stay attached, so the next showAd finds them
     * not visible and reloads their content.
     */
    public void hideAd(String placementId) {
        Log.v(TAG,
            StringDecoder.decode(new byte[]{}, "") + placementId);
        try {
            if (!initialized) {
                return;
            }
            if (multiAdMode) {
                if (interactiveAdViews != null && interactiveAdViews.containsKey(placementId)) {
                    final InteractiveAdView interactiveAdView = interactiveAdViews.get(placementId);
                    interactiveAdView.setVisibility(View.GONE);
                }
            }
            else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Removing the pending runnable keeps a stale timer from clearing loading during a later load.
     */
    private void cancelTimeout() {
        try {
            loading = false;
            mHandler.removeCallbacks(runnable);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False before the first load creates rewardedVideoAd.
     */
    private boolean isRewardedReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isReady();
    }

    /**
     * Guards run in order: initialized, a non-empty unitId, not already loading, network
     * available, not showing. Each pass that gets through sets loading, calls loadAd and arms the
     * timeout. For example, with no callback after a load at 0 ms, loading clears at 8000 ms and
     * the next tryShowRewardedAd can load again.
     */
    private void loadRewardedAd() {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if (loading) {
            return;
        }
        if (!isNetworkAvailable(mContext)) {
            return;
        }
        if (showing) {
            return;
        }
        // The listener is set only when the ad object is created, so it stays in place across
        // every reload.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = RewardedVideoAd.getInstance(unitId);
            rewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedAdLoadSuccess(final FenreriaAd fenreriaAd) {
                    Log.v(TAG,
                        StringDecoder.decode(new byte[]{}, ""));
                    // A finished load stops the timeout and clears loading before the listener is
                    // told.
                    cancelTimeout();
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdLoadSuccess(fenreriaAd);
                    }
                }

                @Override
                public void onRewardedAdLoadFailure(final FenreriaAd fenreriaAd, final AdError fenreriaError) {
                    Log.v(TAG,
                        StringDecoder.decode(new byte[]{}, "") + fenreriaError.toString());
                    cancelTimeout();
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdLoadFailure(fenreriaAd, fenreriaError);
                    }
                }

                @Override
                public void onRewardedAdShowed(final FenreriaAd fenreriaAd) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Marks the ad as on screen so no reload starts until it closes or fails to
                    // show.
                    showing = true;
                    loading = false;

                    // Reports a zero value and passes the ad's unit id as both the ad unit and the
                    // placement unit.
                    reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), fenreriaAd.getUnitId(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), fenreriaAd.getUnitId());
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdShowed(fenreriaAd);
                    }
                }

                @Override
                public void onRewardedAdShowError(final FenreriaAd fenreriaAd, final AdError fenreriaError) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + fenreriaError);
                    cancelTimeout();
                    // Clearing showing lets the next loadRewardedAd pass its guard after a failed
                    // show.
                    showing = false;
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdShowError(fenreriaAd, fenreriaError);
                    }
                }

                @Override
                public void onRewardedAdCompleted(final FenreriaAd fenreriaAd) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdCompleted(fenreriaAd);
                    }
                }

                @Override
                public void onRewardedAdClosed(final FenreriaAd fenreriaAd) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // showing and loading are both cleared before loadRewardedAd, because either
                    // flag left set would make the reload return early.
                    showing = false;
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdClosed(fenreriaAd);
                    }
                    loading = false;
                    loadRewardedAd();
                }

                @Override
                public void onRewardedAdClick(final FenreriaAd fenreriaAd) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), fenreriaAd.getUnitId(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), fenreriaAd.getUnitId());
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedAdClick(fenreriaAd);
                    }
                }
            });
        }

        showing = false;
        loading = true;
        rewardedVideoAd.loadAd();
        // Arms the 8000 ms timeout; cancelTimeout removes it when a load or show-error callback
        // arrives.
        mHandler.postDelayed(runnable, 8000);
        logDebug(TAG,
            StringDecoder.decode(new byte[]{}, ""));
    }

    // register a RewardedAdListener
    public void setRewardedAdListener(RewardedAdListener listener) {
        // Replaces any previous listener. Null is accepted, since every forwarding call checks for
        // it.
        this.rewardedAdListener = listener;
    }

    // check if the rewarded ad is ready, starting a load if it is not
    public boolean tryShowRewardedAd() {
        // Returns true only if an ad is ready. Otherwise it starts a load, subject to the guards
        // in loadRewardedAd, and returns false, so callers poll this method before calling
        // showRewardedAd.
        if (isRewardedReady()) {
            return true;
        }
        loadRewardedAd();
        return false;
    }

    // show the rewarded ad
    public void showRewardedAd() {
        // Does nothing if no ad is ready.
        if (isRewardedReady()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Passes every argument unchanged to EventTracker.logDetailedEvent.
     */
    private void reportEvent(String eventName, String eventType, String adUnitId, String source, String format, double value, String currency, String details, String placement, String placementUnitId) {
        EventTracker.logDetailedEvent(eventName, eventType, adUnitId, source, format, value, currency, details, placement, placementUnitId);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
