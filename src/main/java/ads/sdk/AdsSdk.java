/*
 * Gives the host app one static entry point to several ad networks, with every method forwarding
 * to a singleton manager or network SDK. initSdk sets up the app holder and the rewarded-video and
 * icon managers, then passes ids read from the map to the three network SDKs. init(Activity) hands
 * an Activity to those same three SDKs. The remaining methods pass JSON configuration to the
 * managers, query and show rewarded videos, set the rewarded listener, and show or hide icon ads
 * for each network. No state is kept here apart from the log tag.
 */
package ads.sdk;

import ads.IconAdsManager;
import ads.RewardedVideoManager;

import android.app.Activity;
import android.app.Application;

import app.core2.AppHolder;
import app.core2.DebugLog;
import app.torrono.bridge.TorroNoBridge;
import app.frequency.FrequencyListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rewardedads.RewardedAdManager;
import spinads.SpinAdsSdk;
import strings.StringDecoder;

public class AdsSdk {

    /**
     * Log tag used only by the debug log call in initSdk.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * AppHolder is set up first, ahead of both managers. When adIds is null, only the holder and
     * the two managers are initialised and the three network SDKs receive nothing; a key missing
     * from the map passes null on to that SDK.
     */
    public static void initSdk(Application application, Map<String, String> adIds, boolean isDebug) {
        AppHolder.init(application, isDebug);
        RewardedVideoManager.getInstance().init();
        IconAdsManager.getInstance().init();
        if (adIds != null) {
            String adMobId = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            String unityGameId = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            String placementId = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            String myAppId = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            String myAppSecret = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            String torroNoKey = adIds.get(StringDecoder.decode(new byte[]{}, ""));
            // The six looked-up values are split across the networks: three ids go to the rewarded
            // manager, one to the spin SDK, and two to the bridge.
            RewardedAdManager.getInstance().initialize(application, adMobId, unityGameId, placementId);
            SpinAdsSdk.getInstance().init(application, myAppId);
            TorroNoBridge.getInstance().initSdk(application, myAppSecret, torroNoKey);
            DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + adMobId + StringDecoder.decode(new byte[]{}, "") + unityGameId + StringDecoder.decode(new byte[]{}, "") + myAppId + StringDecoder.decode(new byte[]{}, "") + myAppSecret + StringDecoder.decode(new byte[]{}, "") + torroNoKey);
        }
    }

    /**
     * Initializes the ad networks with an Activity.
     */
    public static void init(Activity activity) {
        RewardedAdManager.getInstance().init(activity);
        SpinAdsSdk.getInstance().init(activity);
        TorroNoBridge.getInstance().init(activity);
    }

    /**
     * The main config goes only to the rewarded-video manager.
     */
    public static void setMainConfig(JSONArray config) {
        RewardedVideoManager.getInstance().applyConfig(config);
    }

    /**
     * The extra config goes only to the icon manager, as icon settings.
     */
    public static void setExtraConfig(JSONArray config) {
        IconAdsManager.getInstance().applyIconConfig(config);
    }

    /**
     * In spite of its name, this method forwards the list to the rewarded-video manager's
     * applyConfigList and sends nothing anywhere else.
     */
    @Deprecated
    public static void reportEvents(List<Map<String, Object>> params) {
        RewardedVideoManager.getInstance().applyConfigList(params);
    }

    /**
     * Checks if a rewarded video ad is available.
     *
     * @param placementId The placement ID.
     * @return true if ready, false otherwise.
     */
    public static boolean hasRewardedVideoAd(String placementId) {
        return RewardedVideoManager.getInstance().hasRewardedVideo(placementId);
    }

    /**
     * Shows a rewarded video ad.
     *
     * @param placementId The placement ID.
     */
    public static void showRewardedVideoAd(String placementId) {
        RewardedVideoManager.getInstance().showRewardedVideo(placementId);
    }

    /**
     * Sets a callback listener on the rewarded video manager.
     */
    public static void setAdListener(FrequencyListener cb) {
        // The listener is set on the rewarded-video manager only, so icon ads do not report to it.
        RewardedVideoManager.getInstance().setListener(cb);
    }

    // FenreRia Icon Ads
    public static void fenreRiaShowIconAd(String id, int offset, int margin, int xAxis, int yAxis, boolean isFenreria) {
        IconAdsManager.getInstance().fenreRiaShowIconAd(id, offset, margin, xAxis, yAxis, isFenreria);
    }

    public static void fenreRiaHideIconAd(String id) {
        IconAdsManager.getInstance().fenreRiaHideIconAd(id);
    }

    // OkSpin Icon Ads
    public static void okSpinLoadIconAd(String adUnitId) {
        // The ready checks and show calls below take the same ad unit id given here and go to the
        // same icon manager.
        IconAdsManager.getInstance().okSpinLoadIconAd(adUnitId);
    }

    public static boolean okSpinIsIconReady(String adUnitId) {
        return IconAdsManager.getInstance().okSpinIsIconReady(adUnitId);
    }

    public static void okSpinShowIconAd(String adUnitId, int offset, int margin, int xAxis, int yAxis) {
        IconAdsManager.getInstance().okSpinShowIconAd(adUnitId, offset, margin, xAxis, yAxis);
    }

    public static void okSpinHideIconAd(String adUnitId) {
        IconAdsManager.getInstance().okSpinHideIconAd(adUnitId);
    }

    public static boolean okSpinIsInteractiveReady(String adUnitId) {
        return IconAdsManager.getInstance().okSpinIsInteractiveReady(adUnitId);
    }

    public static void okSpinOpenInteractive(String adUnitId) {
        IconAdsManager.getInstance().okSpinOpenInteractive(adUnitId);
    }

    // TorroNo Icon Ads
    public static void torroNoShowIconAd(String id, int offset, int margin, int xAxis, int yAxis) {
        IconAdsManager.getInstance().torroNoShowIconAd(id, offset, margin, xAxis, yAxis);
    }

    public static void torroNoHideIconAd(String id) {
        IconAdsManager.getInstance().torroNoHideIconAd(id);
    }
}
