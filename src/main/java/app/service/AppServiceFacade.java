/*
 * Routes app lifecycle callbacks, ads setup, remote settings, event reporting and in-app billing
 * through one singleton, choosing between two sets of backends on every call by asking isAltMode.
 * Lifecycle methods fan out to an event bus, crash reporting, attribution, ad and billing helpers
 * for the chosen mode, and the data methods go to SyncManager in alt mode and to ServerApi
 * otherwise. init hands the application to AppGlobals before checkFirstLaunch reads its context,
 * and the other methods read that same context. The timing methods share launchTime, resumeTime
 * and startCount and expect each start call before its matching end call.
 */
package app.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.Attribution;
import com.appsflyer.AppGlobals;
import com.appsflyer.CrashReport;
import com.appsflyer.AppLovinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;
import app.billing.BillingHelper;
import app.billing2.BillingManager;
import app.core.ServerClock;
import app.billing2.SyncManager;
import app.config2.RemoteConfigManager;
import app.config2.TokenManager;
import app.config2.TrackingManager;
import app.connection.AppContext;
import app.core.ServerApi;
import app.core.ServerClock;
import strings.StringDecoder;
import app.event.Event;
import app.event.EventBus;
import app.eventbus.EventType;
import app.referrer.ReferrerManager;
import app.session.ConnectionManager;
import app.util2.AppHelper;
import app.util2.EventLogger;
import app.util2.NetworkUtil;

public class AppServiceFacade {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final AppServiceFacade sInstance = new AppServiceFacade();

    public static AppServiceFacade getInstance() {
        return sInstance;
    }

    private AppServiceFacade() {

    }

    /**
     * AppGlobals.init has to come before checkFirstLaunch, which reads the context from
     * AppGlobals. Calling checkFirstLaunch here caches the first-launch answer and clears the
     * stored flag at startup, before any tracking method asks for it.
     */
    public void init(Application application) {
        AppGlobals.init(application);

        // 检查首次启动
        checkFirstLaunch();

        // 初始化渠道管理器
        ReferrerManager.getInstance().init(application);
    }

    /**
     * Read from AppSwitches on every call rather than cached, so each facade method follows the
     * current switch value.
     */
    public boolean isAltMode() {
        return com.appsflyer.AppSwitches.isAltStack();
    }

    /**
     * Static and null until the first checkFirstLaunch call. After that it holds the answer for
     * the rest of the process, even though the stored flag has already been turned to false.
     */
    private static Boolean firstLaunch = null;

    /**
     * Set when the singleton is built and reset by startPageTiming; endPageTiming measures elapsed
     * time from it.
     */
    private long launchTime = System.currentTimeMillis();

    /**
     * Set when the singleton is built and reset by startResumeTiming; endResumeTiming measures
     * elapsed time from it.
     */
    private long resumeTime = System.currentTimeMillis();

    /**
     * Counts endPageTiming calls in this process, so that only the first call reports a duration.
     */
    private int startCount = 0;

    /**
     * The stored boolean defaults to true, so a missing entry counts as a first launch. On true,
     * false is written back at once, so the next process start reads false while this process
     * keeps returning the cached true. Example: fresh install gives true for this whole run and
     * false on every later run.
     */
    public boolean checkFirstLaunch() {
        if (firstLaunch == null) {
            firstLaunch = AppHelper.getBoolean(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            if (firstLaunch) {
                AppHelper.putBoolean(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return firstLaunch;
    }

    /**
     * Registers the new activity with the billing manager of the active mode, presumably so that a
     * later purchase flow has an activity to work with.
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (isAltMode()) {
            BillingManager.getInstance().attachToActivity(activity);
        } else {
            app.core.BillingManager.getInstance().registerActivity(activity);
        }
    }

    /**
     * The resume event is posted before the SDK helpers are notified. Only alt mode also calls
     * BillingHelper.onResume.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        if (isAltMode()) {
            EventBus.getInstance().post(Event.ACTIVITY_RESUMED, null);
            CrashReport.onResume(activity);
            Attribution.onResume();
            BillingHelper.onResume(activity);
            AppLovinHelper.onResume(activity);
            BillingManager.getInstance().onResume(activity);
        } else {
            app.eventbus.EventBus.getInstance().publish(EventType.ACTIVITY_RESUMED, null);
            CrashReport.onResume(activity);
            Attribution.onResume();
            AppLovinHelper.onResume(activity);
            app.core.BillingManager.getInstance().onResume(activity);
        }
    }

    /**
     * Mirrors onActivityResumed in the same order, with no BillingHelper call in either mode.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        if (isAltMode()) {
            EventBus.getInstance().post(Event.ACTIVITY_PAUSED, null);
            CrashReport.onPause(activity);
            Attribution.onPause();
            AppLovinHelper.onPause(activity);
            BillingManager.getInstance().onPause(activity);
        } else {
            app.eventbus.EventBus.getInstance().publish(EventType.ACTIVITY_PAUSED, null);
            CrashReport.onPause(activity);
            Attribution.onPause();
            AppLovinHelper.onPause(activity);
            app.core.BillingManager.getInstance().onPause(activity);
        }
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isAltMode()) {
            BillingHelper.destroy(activity);
        } else {
            BillingHelper.destroy(activity);
        }
    }

    /**
     * Only the non-alt path passes an extra string argument to EventTracker.init.
     */
    public void initAds(Application application) {
        if (isAltMode()) {
            EventTracker.init(application);
        } else {
            EventTracker.init(application, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Network availability is computed at call time and sent as the event payload, so subscribers
     * receive the state current at that moment.
     */
    public void onNetworkChanged() {
        if (isAltMode()) {
            EventBus.getInstance().post(Event.NETWORK_CHANGED, NetworkUtil.isNetworkAvailable(AppGlobals.getContext()));
        } else {
            app.eventbus.EventBus.getInstance().publish(EventType.NETWORK_CHANGED, NetworkUtil.isNetworkAvailable(AppGlobals.getContext()));
        }
    }

    public void refreshConfig () {
        if (isAltMode()) {
            TrackingManager.getInstance().startTracking();
        } else {
            TrackingManager.getInstance().startTracking();
        }
    }

    public boolean hasRemoteFlag() {
        if (isAltMode()) {
            return TrackingManager.getInstance().isTrackingEnabled();
        } else {
            return TrackingManager.getInstance().isTrackingEnabled();
        }
    }

    /**
     * Returns TrackingManager's customer user id. NoticeDialogHelper passes this value along when
     * it opens a store link.
     */
    public String getRemoteConfig() {
        if (isAltMode()) {
            return TrackingManager.getInstance().getCustomerUserId();
        } else {
            return TrackingManager.getInstance().getCustomerUserId();
        }
    }

    public float getFloatSetting() {
        if (isAltMode()) {
            return TrackingManager.getInstance().getFullScale();
        } else {
            return TrackingManager.getInstance().getFullScale();
        }
    }

    public float getFloatConfig() {
        if (isAltMode()) {
            return RemoteConfigManager.getInstance().getThreshold();
        } else {
            return RemoteConfigManager.getInstance().getThreshold();
        }
    }

    public String getStringConfig () {
        if (isAltMode()) {
            return TokenManager.getInstance().getUserId();
        } else {
            return TokenManager.getInstance().getUserId();
        }
    }

    /**
     * Returns ServerClock's server time in either mode.
     */
    public long getLongValue() {
        if (isAltMode()) {
            return ServerClock.getInstance().getServerTime();
        } else {
            return ServerClock.getInstance().getServerTime();
        }
    }

    public void sendIdList(List<Integer> ids) {
        if (isAltMode()) {
            SyncManager.getInstance().submitIds(ids);
        } else {
            ServerApi.getInstance().fetchByIds(ids);
        }
    }

    /**
     * Builds the parameter map the same way in both modes. key is always added, while title is
     * added only when it is neither null nor empty. Example: title "" gives a one-entry map.
     * trackEvent then picks the backend.
     */
    public void pMaxCreate(int id, String key, String title) {
        if (isAltMode()) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(title)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), title);
            }
            trackEvent(id, params);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(title)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), title);
            }
            trackEvent(id, params);
        }
    }

    /**
     * Alt mode sends through SyncManager.sendEvent and the other mode through ServerApi.postData,
     * with the same id and map.
     */
    public void trackEvent(int id, Map<String, String> params) {
        if (isAltMode()) {
            SyncManager.getInstance().sendEvent(id, params);
        } else {
            ServerApi.getInstance().postData(id, params);
        }
    }

    /**
     * Same routing as trackEvent, but with a single string value.
     */
    public void recordString(int key, String value) {
        if (isAltMode()) {
            SyncManager.getInstance().sendEventValue(key, value);
        } else {
            ServerApi.getInstance().postValue(key, value);
        }
    }

    /**
     * Asks the backend of the active mode to reload its data.
     */
    public void flush() {
        if (isAltMode()) {
            SyncManager.getInstance().requestRefresh();
        } else {
            ServerApi.getInstance().fetchItems();
        }
    }

    /**
     * Forwards option to SyncManager.sendRequest or ServerApi.refresh, depending on the mode.
     */
    public void logEvent(String option) {
        if (isAltMode()) {
            SyncManager.getInstance().sendRequest(option);
        } else {
            ServerApi.getInstance().refresh(option);
        }
    }

    /**
     * Forwards mode to SyncManager.importItems or ServerApi.onStatusChanged, depending on the
     * mode.
     */
    public void logView(String mode) {
        if (isAltMode()) {
            SyncManager.getInstance().importItems(mode);
        } else {
            ServerApi.getInstance().onStatusChanged(mode);
        }
    }

    /**
     * Resets launchTime so that endPageTiming measures from here. It sends one event, plus a
     * second one only during a first-launch run.
     */
    public void startPageTiming() {
        launchTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }

    }

    /**
     * Resets resumeTime so that endResumeTiming measures from here, and sends the same paired
     * events.
     */
    public void startResumeTiming() {
        resumeTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Duration is in milliseconds since the last startResumeTiming, cast to int. Example: a start
     * 1500 ms earlier gives 1500, which is handed with 60000 to logEventValueIfInRange, and that
     * method decides whether to log it. A first-launch run logs a second pair.
     */
    public void endResumeTiming() {
        long duration = System.currentTimeMillis() - resumeTime;
        EventLogger.logEventValueIfInRange(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
            EventLogger.logEventValueIfInRange(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        }
    }

    /**
     * Each tracking method sends one event, and sends another only when checkFirstLaunch is true
     * for this process.
     */
    public void trackLaunch() {
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackAdShow() {
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackAdClick() {
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * startCount is incremented before the checks, so only the first call in the process sees 1
     * and logs the duration. Example: the second call sees 2 and sends only the plain events.
     */
    public void endPageTiming() {
        startCount++;
        long duration = System.currentTimeMillis() - launchTime;
        MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (startCount == 1) {
            EventLogger.logEventValueIfInRange(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        }
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
            if (startCount == 1) {
                EventLogger.logEventValueIfInRange(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
            }
        }
    }

    /**
     * Shown after the facade so callers need only this class; NoticeDialogHelper decides whether
     * anything actually appears.
     */
    public void showUpdateDialog(String content, boolean exitOnDismiss, String pkg, String url) {
        NoticeDialogHelper.getInstance().showNoticeDialog(content, exitOnDismiss, pkg, url);
    }

    /**
     * Alt mode prefetches through ConnectionManager and the other mode through AppContext.
     */
    public void prefetch() {
        if (isAltMode()) {
            ConnectionManager.getInstance().prefetch();
        } else {
            AppContext.getInstance().prefetch();
        }
    }

    /**
     * The remote-setting lookups from here on all read RemoteConfigManager in either mode. The
     * lookups that take a fallback return it, passed straight through, when the manager supplies
     * it.
     */
    public boolean getEnableFunc(String name) {
        if (isAltMode()) {
            return  RemoteConfigManager.getInstance().getEnableFunc(name);
        } else {
            return  RemoteConfigManager.getInstance().getEnableFunc(name);
        }
    }

    public boolean getBooleanValue(String flag, boolean fallback) {
        if (isAltMode()) {
            return  RemoteConfigManager.getInstance().getBooleanValue(flag, fallback);
        } else {
            return  RemoteConfigManager.getInstance().getBooleanValue(flag, fallback);
        }
    }

    public float getNumberValue(String key, float fallback) {
        if (isAltMode()) {
            return  RemoteConfigManager.getInstance().getNumberValue(key, fallback);
        } else {
            return  RemoteConfigManager.getInstance().getNumberValue(key, fallback);
        }
    }

    public String getStringValue(String key, String fallback) {
        if (isAltMode()) {
            return RemoteConfigManager.getInstance().getStringValue(key, fallback);
        } else {
            return RemoteConfigManager.getInstance().getStringValue(key, fallback);
        }
    }

    /**
     * Reports whether billing started in the billing manager of the active mode.
     */
    public boolean isBillingInitSuccess() {
        if (isAltMode()) {
            return  BillingManager.getInstance().isBillingInitSuccess();
        } else {
            return  app.core.BillingManager.getInstance().isBillingInitSuccess();
        }
    }

    /**
     * Alt mode starts purchases through the static BillingHelper rather than its BillingManager,
     * unlike the other billing calls.
     */
    public void launchBillingFlow(String itemId) {
        if (isAltMode()) {
            BillingHelper.launchBillingFlow(itemId);
        } else {
            app.core.BillingManager.getInstance().launchBillingFlow(itemId);
        }
    }

    public void consumeBillingIapPurchase(String itemId) {
        if (isAltMode()) {
            BillingManager.getInstance().consumeBillingIapPurchase(itemId);
        } else {
            app.core.BillingManager.getInstance().consumeBillingIapPurchase(itemId);
        }
    }

}
