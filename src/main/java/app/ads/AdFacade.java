/*
 * Single entry point for the app's ads. It hands ad unit ids to the banner, interstitial and
 * rewarded managers, installs listeners that forward their events to AdEventTracker and
 * EventTracker, and exposes show and availability calls. Call init before start: start builds the
 * rewarded and banner ads from the unit ids init stored, and with empty ids those managers log and
 * skip loading. Remote config arrives either as a JSON string or as a parsed map, and the
 * rewardedSent and interstitialSent flags stop later calls once a config has been applied. A
 * missing rewarded video falls back to an interstitial, and pendingInterstitial makes the
 * interstitial listener report that showing as a rewarded view.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.AppSwitches;
import com.appsflyer.AppLog;
import com.appsflyer.AppGlobals;
import com.appsflyer.AppLovinHelper;
import com.appsflyer.GsonHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.sdk.AdsSdk;
import analytics.EventTracker;
import api.response.ConfigResponse;
import app.frequency.FrequencyListener;
import app.frequency.FrequencyLimiter;
import app.reflect.TypeCapture;
import app.service.AppServiceFacade;
import app.tracking.AdEventTracker;
import app.util2.AppHelper;
import app.core2.DebugLog;

public class AdFacade {
    /**
     * Log tag, assigned once by the static block below when the class loads.
     */
    private static String TAG = "";

    static {
        byte[] bytes = {};
        String key = "";

        TAG = strings.StringDecoder.decode(bytes, key);
    }

    /**
     * Eagerly created singleton; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static final AdFacade INSTANCE = new AdFacade();

    public static AdFacade getInstance() {
        return INSTANCE;
    }

    /**
     * rewardedSent is shared by handleAfConfig and handleAdConfig, so whichever first applies a
     * non-empty ad list blocks the other; interstitialSent is set only by
     * handleInterstitialConfig.
     */
    private boolean rewardedSent = false, interstitialSent = false;
    // Set while an interstitial is shown in place of a missing rewarded video.
    private boolean pendingInterstitial = false;

    private AdFacade() {

    }

    /**
     * Puts event, plus param when given, into a nested data object inside an outer JSON object and
     * passes it to EventTracker.logJsonEvent. Any exception is printed and swallowed, so ad
     * callbacks that call this never see a failure.
     */
    private void sendEvent(String event, String param) {
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put(strings.StringDecoder.decode(new byte[]{}, ""), event);
            // A null or empty param leaves its key out of data rather than writing an empty value.
            if (!TextUtils.isEmpty(param)) {
                data.put(strings.StringDecoder.decode(new byte[]{}, ""), param);
            }
            obj.put(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
            obj.put(strings.StringDecoder.decode(new byte[]{}, ""), data);
            EventTracker.logJsonEvent(strings.StringDecoder.decode(new byte[]{}, ""), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the unit ids into the three managers before start creates any ad. The extra ad SDK is
     * initialized only when AppSwitches enables extra networks, and the debuggable flag is passed
     * through to it.
     */
    public void init(Application application, Map<String, String> deviceInfo) {
        BannerAdManager.getInstance().setAdUnitId(AdUnitIds.maxBannerUnitId);
        InterstitialManager.getInstance().setAdUnitId(AdUnitIds.maxInterstitialUnitId);
        RewardedAdManager.getInstance().setAdUnitId(AdUnitIds.maxRewardUnitId);
        // RewardedManager, not RewardedAdManager, backs hasRewardedVideo and showRewardedVideo
        // below, so it is initialized here and gets its listener later in start.
        RewardedManager.getInstance().init();
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.initSdk(application, deviceInfo, AppGlobals.isDebuggable());
    }

    /**
     * Parses a JSON config string. When extra networks are on and both expected keys are present,
     * a non-empty first array goes to RewardedManager and a non-empty second array becomes the
     * main config of AdsSdk. Empty data, an already applied rewarded config, or malformed JSON
     * leave everything unchanged.
     */
    public void handleAfConfig(String data) {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data)) return;
        // Once a rewarded config has been applied, here or in handleAdConfig, later configs are
        // ignored whole, including their event array.
        if (rewardedSent) return;
        try {
            JSONObject object = new JSONObject(data);
            // Both keys must exist even though each array is then checked on its own; if either
            // key is absent, nothing is applied.
            if (AppSwitches.hasExtraAdNetworks() && object.has(strings.StringDecoder.decode(new byte[]{}, "")) && object.has(strings.StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray adConfig = object.optJSONArray(strings.StringDecoder.decode(new byte[]{}, ""));
                JSONArray eventConfig = object.optJSONArray(strings.StringDecoder.decode(new byte[]{}, ""));
                if (adConfig != null && adConfig.length() > 0) {
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
                    RewardedManager.getInstance().loadAdsFromJson(adConfig);
                    // Set only after a non-empty array has been loaded, so an empty array lets a
                    // later config try again.
                    rewardedSent = true;
                }
                if (eventConfig != null && eventConfig.length() > 0) {
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
                    AdsSdk.setMainConfig(eventConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map-based twin of handleAfConfig for a parsed config response. Each ValueEntry list is
     * written to JSON with Gson and read back as a list of maps, which turns the typed entries
     * into the generic maps that RewardedManager.loadAdsFromMap and AdsSdk.reportEvents take.
     */
    public void handleAdConfig(Map<String, List<ConfigResponse.ValueEntry>> config) {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        if (rewardedSent) return;
        try {
            if (config != null && !config.isEmpty()) {
                // With extra networks off, neither list is used and rewardedSent stays false.
                if (!AppSwitches.hasExtraAdNetworks()) return;
                List<ConfigResponse.ValueEntry> adList = config.get(strings.StringDecoder.decode(new byte[]{}, ""));
                List<ConfigResponse.ValueEntry> eventList = config.get(strings.StringDecoder.decode(new byte[]{}, ""));
                if (adList != null && adList.size() > 0) {
                    String val = GsonHolder.gson().toJson(adList);
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + val);
                    // The anonymous TypeCapture subclass supplies the generic List<Map<String,
                    // Object>> type that fromJson needs to build maps rather than raw objects.
                    RewardedManager.getInstance().loadAdsFromMap(GsonHolder.gson().fromJson(val, new TypeCapture<List<Map<String, Object>>>() {
                    }.getType()));
                    rewardedSent = true;
                }
                if (eventList != null && eventList.size() > 0) {
                    String val = GsonHolder.gson().toJson(eventList);
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + val);
                    AdsSdk.reportEvents(GsonHolder.gson().fromJson(val, new TypeCapture<List<Map<String, Object>>>() {
                    }.getType()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one array from a JSON string as the extra config of AdsSdk, at most once. Unlike the
     * rewarded handlers, a parse error is swallowed without printing.
     */
    public void handleInterstitialConfig(String data) {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data)) return;
        if (interstitialSent) return;
        try {
            JSONObject object = new JSONObject(data);
            if (AppSwitches.hasExtraAdNetworks() && object.has(strings.StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray eventConfig = object.optJSONArray(strings.StringDecoder.decode(new byte[]{}, ""));
                if (eventConfig != null && eventConfig.length() > 0) {
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
                    AdsSdk.setExtraConfig(eventConfig);
                    // Only a non-empty array sets the flag, so an empty or missing array leaves
                    // later calls free to apply one.
                    interstitialSent = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the ads for an activity: the AppLovinHelper start first, then rewarded, interstitial
     * and banner setup, and the extra SDK last when it is enabled. bannerAdContainer may be null,
     * in which case BannerAdManager adds the banner to the activity's content view.
     */
    public void start(Activity activity, ViewGroup bannerAdContainer) {
        AppLovinHelper.start(activity);
        initRewardedAds(activity);
        initInterstitialAds(activity);
        initBannerAds(activity, bannerAdContainer);
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.init(activity);
    }

    /**
     * True when RewardedManager has a video for the label or an interstitial can stand in, which
     * matches the fallback in showRewardedVideo.
     */
    public boolean hasRewardedVideo(String label) {
        return RewardedManager.getInstance().hasRewardedVideo(label) || hasInterstitialAd(label);
    }

    /**
     * Logs an event first, then shows a rewarded video if RewardedManager has one, otherwise an
     * interstitial. The fallback interstitial skips the sampling and cooldown checks that
     * showInterstitialAd applies.
     */
    public void showRewardedVideo(String label) {

        sendEvent(strings.StringDecoder.decode(new byte[]{}, ""), null);

        if (RewardedManager.getInstance().hasRewardedVideo(label)) {
            RewardedManager.getInstance().showRewardedVideo(label);
        } else {
            // Set before showing, because onAdDisplayed and onAdHidden read it; only the next
            // showInterstitialAd call clears it.
            pendingInterstitial = true;
            InterstitialManager.getInstance().showInterstitialAd(label);
        }
    }

    public boolean hasInterstitialAd(String label) {
        return InterstitialManager.getInstance().hasInterstitialAd(label);
    }

    public void showInterstitialAd(String label) {

        // Cleared first, so even a call that is then skipped stops later interstitial callbacks
        // from being reported as rewarded.
        pendingInterstitial = false;
        // No interstitial is shown when AppHelper.shouldSample rejects the float setting.
        if (!AppHelper.shouldSample(AppServiceFacade.getInstance().getFloatSetting())) {
            Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        long now = new Date().getTime();
        // The config value is in seconds, compared against a gap in milliseconds. With 30 and an
        // ad shown 20000 ms ago, 20000 < 30000 and the call returns; at 31000 ms the ad is shown.
        // The float product also allows fractional seconds.
        if (now - InterstitialManager.getInstance().getLastShownTime() < AppServiceFacade.getInstance().getFloatConfig() * 1000) {
            Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        InterstitialManager.getInstance().showInterstitialAd(label);
    }

    public void showBannerAd(int height) {
        BannerAdManager.getInstance().showBannerAd(height);
    }

    public void reloadBannerAd() {
        BannerAdManager.getInstance().reloadBannerAd();
    }

    /**
     * Starts the rewarded ad in RewardedAdManager, then installs a FrequencyListener on
     * RewardedManager that forwards shown, rewarded, clicked and closed events under the limiter's
     * label.
     */
    private void initRewardedAds(Activity activity) {
        RewardedAdManager.getInstance().initAd(activity);
        RewardedManager.getInstance().setListener(new FrequencyListener() {
            @Override
            public void onAdShown(FrequencyLimiter limiter) {
                sendEvent(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                AdEventTracker.getInstance().onRewardedVideoAdShown(limiter.getLabel());
            }

            @Override
            public void onAdRewarded(FrequencyLimiter limiter) {
                sendEvent(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                AdEventTracker.getInstance().onRewardedVideoAdRewarded(limiter.getLabel());
            }

            @Override
            public void onAdClicked(FrequencyLimiter limiter) {
                AdEventTracker.getInstance().onRewardedVideoAdClicked(limiter.getLabel());
            }

            @Override
            public void onAdClosed(FrequencyLimiter limiter) {
                AdEventTracker.getInstance().onRewardedVideoAdClosed(limiter.getLabel());
                // A closed rewarded video also restarts the interstitial cooldown that
                // showInterstitialAd checks.
                InterstitialManager.getInstance().updateLastShownTime();
            }
        });
    }

    /**
     * Load and load-failure callbacks are ignored; only display, hide and click are tracked, after
     * which load is chained on the same manager.
     */
    private void initInterstitialAds(Activity activity) {
        InterstitialManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdDisplayed(String placement) {
                // Only a fallback interstitial from showRewardedVideo logs the extra event; the
                // interstitial shown tracking runs either way.
                if (pendingInterstitial)
                    sendEvent(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                AdEventTracker.getInstance().onInterstitialAdShown(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                // For a fallback, closing the interstitial counts as both the reward and the close
                // of a rewarded video, because this listener's onAdRewarded does nothing.
                if (pendingInterstitial) {
                    sendEvent(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                    AdEventTracker.getInstance().onRewardedVideoAdRewarded(placement);
                    AdEventTracker.getInstance().onRewardedVideoAdClosed(placement);
                }
                AdEventTracker.getInstance().onInterstitialAdClosed(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                AdEventTracker.getInstance().onInterstitialAdClicked(placement);
            }

            @Override
            public void onAdRewarded(String placement) {

            }
        }).load(activity);
    }

    /**
     * The banner listener forwards only display, hide and click to AdEventTracker; init then
     * stores the activity and container and starts the load.
     */
    private void initBannerAds(Activity activity, ViewGroup container) {
        BannerAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdDisplayed(String placement) {
                AdEventTracker.getInstance().onBannerAdShown(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                AdEventTracker.getInstance().onBannerAdClosed(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                AdEventTracker.getInstance().onBannerAdClicked(placement);
            }

            @Override
            public void onAdRewarded(String placement) {

            }
        }).init(activity, container);
    }

    /**
     * Each pass-through below reaches AdsSdk only when AppSwitches enables extra networks;
     * otherwise the show and hide calls do nothing and the readiness checks return false.
     */
    public void fenreRiaShowIconAd(String evt, int xOffset, int yOffset, int w, int h, boolean isMask) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.fenreRiaShowIconAd(evt, xOffset, yOffset, w, h, isMask);
    }

    public void fenreRiaHideIconAd(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.fenreRiaHideIconAd(evt);
    }

    public void okSpinLoadIconAd(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.okSpinLoadIconAd(evt);
    }

    public boolean okSpinIsIconReady(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) return AdsSdk.okSpinIsIconReady(evt);
        return false;
    }

    public void okSpinShowIconAd(String evt, int xOffset, int yOffset, int w, int h) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.okSpinShowIconAd(evt, xOffset, yOffset, w, h);
    }

    public void okSpinHideIconAd(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.okSpinHideIconAd(evt);
    }

    public boolean okSpinIsInteractiveReady(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) return AdsSdk.okSpinIsInteractiveReady(evt);
        return false;
    }

    public void okSpinOpenInteractive(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.okSpinOpenInteractive(evt);
    }

    public void torroNoShowIconAd(String evt, int xOffset, int yOffset, int w, int h) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.torroNoShowIconAd(evt, xOffset, yOffset, w, h);
    }

    public void torroNoHideIconAd(String evt) {
        if (AppSwitches.hasExtraAdNetworks()) AdsSdk.torroNoHideIconAd(evt);
    }

}
