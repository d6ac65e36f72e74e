/*
 * Singleton bridge that shows interactive ads as views floating over an activity. initSdk starts
 * the underlying SDK once, and only its success callback marks the bridge ready; init supplies the
 * host activity. showInteractive then lays a transparent full-screen overlay over that activity
 * and places one cached view per ad unit on it, while hideInteractive detaches a view but keeps it
 * cached. Ad events go to the registered InteractiveAdListener with the unit ID, and a click also
 * logs two analytics events.
 */
package app.torrono.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrono.sdk.ui.view.InteractiveView;

import analytics.EventTracker;

import callbacks.AdLoadListener;
import callbacks.SdkInitCallback;

import java.util.HashMap;
import java.util.Map;

import models.AdInfo;

import strings.StringDecoder;

public class TorroNoBridge {

    private static String TAG = StringDecoder.decode(new byte[]{},
            "");
    /**
     * Created lazily by getInstance on first use and shared by every caller.
     */
    private static TorroNoBridge instance = null;
    private  Context  mContext;
    private boolean initialized = false;
    private boolean debugEnabled = false;
    private Activity mActivity = null;
    /**
     * Ad unit ID to its view; created in initSdk and cleared whenever init receives a different
     * activity.
     */
    private Map<String, InteractiveView> interactiveViews = null;
    /**
     * Transparent overlay added once per activity; null means the next show must build and attach
     * a new one.
     */
    private FrameLayout containerLayout=null;
    private InteractiveAdListener listener;

    public static TorroNoBridge getInstance() {
        if (instance == null) {
            instance = new TorroNoBridge();
        }
        return instance;
    }

    private TorroNoBridge() {
    }

    private void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    private boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, which is set for debuggable
        // builds.
        boolean isDebuggable = ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo
                .FLAG_DEBUGGABLE ) );
        return isDebuggable;
    }

    private Activity getActivity() {
        return mActivity;
    }

    public void initSdk(Application app, String appId, String key) {
        // Context and debug flag are refreshed on every call, even when the SDK is already
        // initialized.
        this.mContext = app;
        this.debugEnabled = isDebug(app);
        if (initialized) {
            return;
        }
        // Empty IDs, or an app ID equal to the decoded constant, stop setup before the SDK is
        // called.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(key) || TextUtils
                .equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (interactiveViews == null) {
            interactiveViews = new HashMap<String, InteractiveView>();
        }
        com.torrono.sdk.TorroNoSdk.init(app, appId, key,
                new SdkInitCallback() {
                    @Override
                    public void onSuccess() {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        // Only success flips the flag, so shows are ignored until then and a
                        // failed start lets initSdk try again.
                        initialized = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") +
                                code + " " + msg);
                    }
                });
        return;
    }



    public void init(Activity activity) {
        // Comparing references means calling again with the same activity keeps its overlay and
        // cached views.
        if (mActivity != activity) {
            // a new activity gets its own container and views at the next show
            containerLayout = null;
            if (interactiveViews != null) interactiveViews.clear();
        }
        mActivity = activity;
    }
    public void setListener(InteractiveAdListener listener){
        this.listener=listener;
    }


    public void showInteractive(String unitId, int containerWidth, int containerHeight, int x, int y) {
        if (getActivity() == null) {
            return;
        }
        if (!initialized) {
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + unitId);

        try {
            // add the transparent full-screen view first
            if (containerLayout == null) {
                containerLayout = new FrameLayout(getActivity());
                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams fullScreenParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // addContentView stacks the overlay on top of the activity's existing content
                // rather than replacing it.
                mActivity.addContentView(containerLayout,fullScreenParams);
            }

            // init a interactive view
            InteractiveView interactiveView = interactiveViews.get(unitId);
            // Each unit ID gets one view and one listener; unitId is captured so every callback
            // reports which unit fired.
            if (interactiveView == null) {
                interactiveView = new InteractiveView(getActivity());
                interactiveViews.put(unitId, interactiveView);

                interactiveView.setAdUnitId(unitId);
                interactiveView.setAdListener(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        if(listener!=null){
                            listener.onAdLoaded(unitId);
                        }

                    }

                    @Override
                    public void onAdError(AdInfo adInfo) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adInfo.getMsg());
                        if(listener!=null){
                            listener.onAdError(adInfo,unitId);
                        }
                    }

                    @Override
                    public void onAdShown() {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        if(listener!=null){
                            listener.onAdShown(unitId);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        // A click logs two analytics events with zero revenue before the listener
                        // hears of it.
                        reportAdEvent(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""), unitId,
                                StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                                StringDecoder.decode(new byte[]{}, ""), unitId);

                        reportAdEvent(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""), unitId,
                                StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                                StringDecoder.decode(new byte[]{}, ""), unitId);
                        if(listener!=null){
                            listener.onAdClick(unitId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        if(listener!=null){
                            listener.onAdClose(unitId);
                        }
                    }
                });
            }

            // An attached view is only moved: its size stays as first set and no new ad loads.
            if (interactiveView.getParent() != null) {
                interactiveView.setX(x);
                interactiveView.setY(y);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                interactiveView.setX(x);
                interactiveView.setY(y);
                // Width and height apply only here, when the view is attached; loadAd follows, so
                // each attach, including the first after a hide, loads a fresh ad.
                containerLayout.addView(interactiveView,params);
                interactiveView.loadAd();
            }


        } catch (Exception e) {
            // Any exception during layout or loading is printed, not rethrown.
            e.printStackTrace();
        }
    }

    public void hideInteractive(String unitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + unitId);
        // Logging happens before this check, so calls before initialization are still logged.
        if (!initialized) {
            return;
        }
        try {
            View view = interactiveViews.get(unitId);
            if (view != null) {
                // The view is removed from whatever parent holds it but stays in the map, so the
                // next show for this unit reattaches it and loads again.
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes all ten values straight to EventTracker.logDetailedEvent in the same order.
     */
    private void reportAdEvent(String action, String label, String unitId, String networkName,
                               String scenario, double publisherRevenue, String currency,
                               String precision, String adType, String adId) {
        EventTracker.logDetailedEvent(action, label, unitId, networkName, scenario, publisherRevenue, currency,
                precision, adType, adId);
    }

}
