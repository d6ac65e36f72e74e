/*
 * Exposes static entry points that the game's script layer calls, each handing off to an ad,
 * analytics, billing, remote-config, locale, vibration or store helper. Most methods first write a
 * verbose log line under TAG. They then either return the helper's answer on the calling thread,
 * or wrap the work in a Runnable posted to AppGlobals' handler so the call returns at once.
 * Readiness, billing, network, locale and time queries come in pairs: one form returns the value
 * directly, and a callback twin computes the same value and pushes it to the given script callback
 * object through ExportJavaFunction.CallBackToJS. Shared state is reached through singletons such
 * as ActivityTracker, AdFacade and AppServiceFacade; TAG is the class's one field.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppGlobals;
import com.appsflyer.CrashReport;
import com.appsflyer.AppLovinHelper;
import com.appsflyer.GsonHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.EventTracker;
import app.ads.AdFacade;
import app.reflect.TypeCapture;
import app.service.AppServiceFacade;
import app.util2.AppHelper;
import app.util2.AppInfo;
import app.util2.LaunchOverlay;
import app.util2.NetworkUtil;
import app.util2.VibrationHelper;
import strings.StringDecoder;

public class GameSdkBridge {
    /**
     * Tag for every Log call below, decoded once when the class is initialised.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // ========== 初始化 ==========

    public static void init(String licenceKey) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Set synchronously, before the delayed work is scheduled, so anything reading
        // ActivityTracker's active flag sees it as soon as init returns.
        ActivityTracker.getInstance().active = true;
        // Overlay removal and the game-init ad event are deferred by 10 ms on the shared handler,
        // so init returns immediately; both then run in one Runnable, overlay first.
        AppGlobals.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchOverlay.getInstance().fadeOutAndRemove();
                AdEventTracker.getInstance().onGameInit();
            }
        }, 10);
    }

    public static void onLoginSuccess(String userId, String userName) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Forwarded on the caller's thread; unlike the ad display and MobclickAgent calls, nothing
        // is posted to the handler.
        EventTracker.onLoginSuccess(userId, userName);
    }

    // ========== 激励视频广告 ==========

    public static boolean hasRewardedVideoAd(String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Answered synchronously, so the script gets AdFacade's readiness at the moment of the
        // call as the return value.
        return AdFacade.getInstance().hasRewardedVideo(appToken);
    }

    public static void callbackHasRewardedVideo(final Object jsCallback, final String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean result = AdFacade.getInstance().hasRewardedVideo(appToken);
        // Same check as hasRewardedVideoAd, but the boolean goes to jsCallback under a decoded
        // method name instead of being returned.
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void showRewardedVideoAd(final String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Display is posted to the handler, so this returns before the ad shows, and anything that
        // goes wrong happens inside AdFacade rather than in this call.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().showRewardedVideo(appToken);
            }
        });
    }

    // ========== 插屏广告 ==========

    public static boolean hasInterstitialAd(String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AdFacade.getInstance().hasInterstitialAd(appToken);
    }

    public static void callbackHasInterstitialAd(final Object jsCallback, final String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean result = AdFacade.getInstance().hasInterstitialAd(appToken);
        // Mirrors callbackHasRewardedVideo for interstitials: the check runs synchronously, and
        // the result is pushed to the callback rather than returned.
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void showInterstitialAd(final String appToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().showInterstitialAd(appToken);
            }
        });
    }

    // ========== Banner 广告 ==========

    public static void showBannerAd(final int pos) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // pos is captured and passed through unchanged when the Runnable runs on the handler.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().showBannerAd(pos);
            }
        });
    }

    public static void dismissBannerAd() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().reloadBannerAd();
            }
        });
    }

    // ========== 数据统计 ==========

    public static void logEvent(String eventType) {
        // Convenience overload equal to logEvent(eventType, false).
        logEvent(eventType, false);
    }

    public static void logEvent(String eventType, boolean withLanguageCode) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType + StringDecoder.decode(new byte[]{}, "") + withLanguageCode);

        String eventName = StringDecoder.decode(new byte[]{}, "");

        // A type equal to this decoded name is dropped before it reaches EventTracker. A null
        // eventType is not dropped, because String.equals(null) is false, so it is passed on.
        if (eventName.equals(eventType)) {
            return;
        }

        // Each call that gets past the filter records a count of exactly 1, and the language flag
        // is forwarded for EventTracker to apply.
        EventTracker.logCount(eventType, 1, withLanguageCode);
    }

    public static void logEventStatus(String eventType, String props) {
        logEventStatus(eventType, props, false);
    }

    public static void logEventStatus(String eventType, String props, boolean withLanguageCode) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType + StringDecoder.decode(new byte[]{}, "") + props + StringDecoder.decode(new byte[]{}, "") + withLanguageCode);
        String eventName = StringDecoder.decode(new byte[]{}, "");
        // Same drop rule as logEvent; when it matches, props is never looked at.
        if (eventName.equals(eventType)) {
            return;
        }
        EventTracker.logStringWithFlag(eventType, props, withLanguageCode);
    }

    public static void logEventNormal(String eventType, String mapStr) {
        logEventNormal(eventType, mapStr, false);
    }

    public static void logEventNormal(String eventType, String mapStr, boolean withLanguageCode) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType + StringDecoder.decode(new byte[]{}, "") + withLanguageCode);
        // TextUtils.isEmpty covers both null and "", so either input is logged as an error and
        // returns before Gson is called.
        if (TextUtils.isEmpty(mapStr)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        try {
            // The anonymous TypeCapture subclass carries the generic HashMap<String, Object> type
            // to Gson. Malformed JSON throws here and lands in the catch below, so that event is
            // skipped and only a stack trace is printed.
            Map<String, Object> map = GsonHolder.gson().fromJson(mapStr,
                    new TypeCapture<HashMap<String, Object>>() {
                    }.getType());
            EventTracker.logMapEventWithFlag(eventType, map, withLanguageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventNormal(String eventType, Map<String, Object> map) {
        logEventNormal(eventType, map, false);
    }

    public static void logEventNormal(String eventType, Map<String, Object> map, boolean withLanguageCode) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType + StringDecoder.decode(new byte[]{}, "") + withLanguageCode);
        // Unlike the string overload, there is no emptiness or null check: the map reaches
        // EventTracker exactly as given.
        EventTracker.logMapEventWithFlag(eventType, map, withLanguageCode);
    }

    public static void setLogDebug(boolean debug) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + debug);
    }

    public static void reportError(String error) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Reported synchronously on the caller's thread; nothing is posted.
        CrashReport.reportError(error);
    }

    public static void onEvent(final String event) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // MobclickAgent calls are posted to the handler and use the application context from
        // AppGlobals when the Runnable runs.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), event);
            }
        });
    }

    public static void onEvent(final String event, final String value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), event, value);
            }
        });
    }

    public static void onEventMap(final String event, String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        final Map<String, String> v = AppHelper.parseJsonToMap(json);
        // The JSON is parsed on the caller's thread before anything is posted; if
        // AppHelper.parseJsonToMap yields null, the whole event is dropped.
        if (v == null) {
            return;
        }
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), event, v);
            }
        });
    }

    public static void onEventMap(final String event, Map<String, String> v) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Null maps are dropped. The Runnable holds the caller's map instance itself, so changes
        // the caller makes before the handler runs it are what get sent.
        if (v == null) {
            return;
        }
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), event, v);
            }
        });
    }

    public static void onEventValue(final String event, String json, final int v) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        Map<String, String> map = AppHelper.parseJsonToMap(json);
        // Unlike onEventMap, JSON that fails to parse does not drop the event: it is sent with an
        // empty attribute map. As a result the overload's null check only stops callers that pass
        // a null map directly.
        if (map == null) {
            map = new HashMap<>();
        }

        onEventValue(event, map, v);
    }

    public static void onEventValue(final String event, final Map<String, String> map, final int v) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (map == null) {
            return;
        }
        // event, map and v are captured and reach MobclickAgent.onEventValue together when the
        // handler runs this.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEventValue(AppGlobals.getContext(), event, map, v);
            }
        });
    }

    public static void gameLog(String log) {
        // The script's text is the log message itself, with no decoded prefix added.
        Log.v(TAG, log);
    }

    // ========== 计费 ==========

    public static boolean isBillingInitSuccess() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Read synchronously from AppServiceFacade's current state on each call.
        return AppServiceFacade.getInstance().isBillingInitSuccess();
    }

    public static void callbackBillingInitSuccess(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        boolean result = AppServiceFacade.getInstance().isBillingInitSuccess();
        // Same value as isBillingInitSuccess, delivered to jsCallback instead of returned.
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void launchBillingFlow(String productId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + productId);
        // Only the product id crosses the bridge; the flow is started by AppServiceFacade on the
        // caller's thread, and nothing comes back to the script here.
        AppServiceFacade.getInstance().launchBillingFlow(productId);
    }

    public static void consumeBillingIapPurchase(String purchaseToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseToken);
        AppServiceFacade.getInstance().consumeBillingIapPurchase(purchaseToken);
    }

    // ========== 网络 & 地域 ==========

    public static boolean isNetworkAvailable() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Checked on the calling thread against the application context each time; the result is
        // not cached.
        return NetworkUtil.isNetworkAvailable(AppGlobals.getContext());
    }

    public static void callbackNetworkAvailable(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        boolean result = NetworkUtil.isNetworkAvailable(AppGlobals.getContext());
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);

    }

    public static String countryLanguageCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Taken from the current resources configuration, which can differ from
        // Locale.getDefault() used by countryCode.
        String locale = AppGlobals.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + locale);

        // A null or empty locale string skips the rewrite and is returned as it is.
        if (!TextUtils.isEmpty(locale)) {
            // Every occurrence of the first decoded string is replaced by the second before
            // splitting.
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] arr = locale.split(StringDecoder.decode(new byte[]{}, ""));
            // String.split treats its decoded separator as a regular expression. Only three or
            // more pieces are shortened: pieces p0, p1, p2 become p0 followed by the decoded
            // joiner and p1, and p2 onward are dropped. One or two pieces leave the replaced
            // string unchanged.
            if (arr.length > 2) {
                locale = arr[0] + StringDecoder.decode(new byte[]{}, "") + arr[1];
            }
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + locale);

        return locale;
    }

    public static void callbackCountryLanguageCode(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Reuses countryLanguageCode, so the callback and direct forms yield the same rewritten
        // value and log lines.
        String result = countryLanguageCode();
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }


    public static String countryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Country of the JVM default locale; Locale.getCountry returns an empty string when the
        // locale has none, and that value is passed back unchanged.
        String locale = Locale.getDefault().getCountry();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + locale);
        return locale;
    }

    public static void callbackCountryCode(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        String result = countryCode();
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static String ipCountryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Comes from AppServiceFacade.getStringConfig; neither locale source is consulted here.
        String countryCode = AppServiceFacade.getInstance().getStringConfig();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + countryCode);
        return countryCode;
    }

    public static void callbackIpCountryCode(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Same source as ipCountryCode but fetched directly, so this path skips ipCountryCode's
        // second log line.
        String result = AppServiceFacade.getInstance().getStringConfig();
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static float serverTimeMillis() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Same value as serverTimeMillisLong, narrowed to float. A float holds 24 significant
        // bits, so values above 16777216 are rounded; for example, 16777217 becomes 16777216.0.
        return (float) AppServiceFacade.getInstance().getLongValue();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AppServiceFacade.getInstance().getLongValue();
    }

    public static void callbackServerTimeMillis(final Object jsCallback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        long result = AppServiceFacade.getInstance().getLongValue();
        // Passed as a long, so the callback receives the full value rather than the float from
        // serverTimeMillis.
        ExportJavaFunction.CallBackToJS(jsCallback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void showMediationDebugger() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Uses the activity held by ActivityTracker at call time; any exception from the
            // helper is caught and printed instead of reaching the script.
            AppLovinHelper.showMediationDebugger(ActivityTracker.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== 震动 ==========

    public static void vibrateOneShot(final int milliseconds, final int amplitude) {
        // The vibration methods write no log line; each posts to the handler and uses the
        // application context from AppGlobals.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.vibrateOneShot(AppGlobals.getContext(), milliseconds, amplitude);
            }
        });
    }

    public static void vibrateWaveform(final String pattern, final int amplitude) {
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.vibratePattern(AppGlobals.getContext(), pattern, -1);
            }
        });
    }

    public static void vibrateCancel() {
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.cancelVibration(AppGlobals.getContext());
            }
        });
    }

    public static void pMaxGetConfig(String s) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Created before parsing, so sendIdList always receives a list, even when the JSON is bad.
        List<Integer> intList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A non-object string or a missing or non-array value under the decoded key throws a
            // JSONException, leaving the list empty.
            JSONArray jsarr = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{91, 87, 8, 87, 104, 91, 92, 75}, ""));
            for (int i = 0; i < jsarr.length(); i++) {
                // Each element must already be an Integer. A value parsed as another type, such as
                // Double, throws ClassCastException and ends the loop with the elements read so
                // far. For example, [3, 5.5, 7] sends [3].
                intList.add((Integer) jsarr.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try, so it runs on full success, partial parse and total failure alike.
        AppServiceFacade.getInstance().sendIdList(intList);

    }

    public static void pMaxCreate(int id, String url, String s) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Exceptions from the facade are caught and printed, so a failure never propagates
            // back to the script.
            AppServiceFacade.getInstance().pMaxCreate(id, url, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stuffCreate(int id, String url) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Same catch-and-print guard as pMaxCreate, so a failing record call returns normally
            // to the script.
            AppServiceFacade.getInstance().recordString(id, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshBilling() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Runs synchronously on the caller's thread and returns nothing to the script.
        AppServiceFacade.getInstance().flush();
    }

    public static void orderHistory(String tag) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The tag is forwarded unchanged to AppServiceFacade.logEvent on the caller's thread.
        AppServiceFacade.getInstance().logEvent(tag);
    }

    public static void updateOrderState(String tag) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The tag is forwarded unchanged to AppServiceFacade.logView on the caller's thread.
        AppServiceFacade.getInstance().logView(tag);
    }

    public static void openAppInPlay(final String appPkgName) {
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String packageName;
                // A null or empty name falls back to this app's own package, so an empty argument
                // targets the app itself.
                if (TextUtils.isEmpty(appPkgName)) {
                    packageName = AppInfo.getPackageName(AppGlobals.getContext());
                } else {
                    packageName = appPkgName;
                }
                // The activity and the remote config are both read when the Runnable runs, not
                // when openAppInPlay is called.
                AppHelper.openStoreLink(ActivityTracker.getInstance().activity, packageName, AppServiceFacade.getInstance().getRemoteConfig());
            }
        });
    }

    public static boolean getEnableFunc(String s) {
        // Remote-config getters answer synchronously and write no log line.
        return AppServiceFacade.getInstance().getEnableFunc(s);
    }

    public static boolean getBooleanValue(String s, boolean flag) {
        // flag is the default handed to AppServiceFacade along with the key; this method adds no
        // fallback of its own.
        return AppServiceFacade.getInstance().getBooleanValue(s, flag);
    }

    public static float getNumberValue(String s, float flag) {
        // Same pattern as getBooleanValue, for a float with flag as the default.
        return AppServiceFacade.getInstance().getNumberValue(s, flag);
    }

    public static String getStringValue(String s, String flag) {
        // Same pattern for strings; a null flag is passed through as is.
        return AppServiceFacade.getInstance().getStringValue(s, flag);
    }

    public static void fenreRiaShowIconAd(final String adUnitId, final int width, final int height, final int position_X, final int position_Y, final boolean adUUIDCacheEnabled) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // adUUIDCacheEnabled is forwarded only in this show variant; the okSpin and
                // torroNo show methods take no such flag.
                AdFacade.getInstance().fenreRiaShowIconAd(adUnitId, width, height, position_X, position_Y, adUUIDCacheEnabled);
            }
        });
    }

    public static void fenreRiaHideIconAd(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().fenreRiaHideIconAd(adUnitId);
            }
        });
    }

    /**
     * 启动 ICON 广告缓存
     **/
    public static void okSpinLoadIconAd(final String adUnitId) {
        // Loading is posted and reports nothing back; readiness is queried separately through
        // okSpinIsIconReady.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().okSpinLoadIconAd(adUnitId);
            }
        });
    }

    /**
     * 判断 ICON 广告是否可以展示
     **/
    public static boolean okSpinIsIconReady(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        // Queried synchronously on the caller's thread rather than posted, and the answer is
        // logged before it is returned.
        boolean isReady = AdFacade.getInstance().okSpinIsIconReady(adUnitId);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isReady);
        return isReady;
    }

    /**
     * 展示 ICON
     **/
    public static void okSpinShowIconAd(final String adUnitId, final int width, final int height, final int position_X, final int position_Y) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Size and position values are captured and forwarded unchanged to AdFacade when
                // the handler runs this.
                AdFacade.getInstance().okSpinShowIconAd(adUnitId, width, height, position_X, position_Y);
            }
        });
    }

    /**
     * 隐藏 ICON
     **/
    public static void okSpinHideIconAd(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().okSpinHideIconAd(adUnitId);
            }
        });
    }

    /**
     * 检测 Interactive 广告是否已经准备好
     **/
    public static boolean okSpinIsInteractiveReady(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        // Synchronous like okSpinIsIconReady, but the answer is returned without a second log
        // line.
        return AdFacade.getInstance().okSpinIsInteractiveReady(adUnitId);
    }

    /**
     * 打开 Interactive 广告
     **/
    public static void okSpinOpenInteractive(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Opening is posted to the handler, so this returns before AdFacade acts on the
                // request.
                AdFacade.getInstance().okSpinOpenInteractive(adUnitId);
            }
        });
    }

    /**
     * Flat ICON
     **/
    public static void torroNoShowIconAd(final String adUnitId, final int width, final int height, final int position_X, final int position_Y) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same posting pattern as okSpinShowIconAd: five values captured, forwarded
                // unchanged on the handler.
                AdFacade.getInstance().torroNoShowIconAd(adUnitId, width, height, position_X, position_Y);
            }
        });
    }

    public static void torroNoHideIconAd(final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hiding is posted to the handler, like the other icon hide calls, so it takes
                // effect after this method returns.
                AdFacade.getInstance().torroNoHideIconAd(adUnitId);
            }
        });
    }
}
