package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.StandInAd;
import com.appsflyer.l_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.ads.BannerAdManager;
import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.config2.RemoteConfigManager;
import app.core.ServerClock;
import app.model2.Endpoint;
import org.cocos2dx.javascript.AppActivity;

/** The game's script calls GameSdkBridge on the started app; the answers come back through the engines' bridges. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkBridgeTest {

    private AppActivity activity;
    private final StringBuilder events = new StringBuilder();

    // the game's reporter, recording which event each call is
    private class Recorder extends LogEventReporter {
        @Override public void onRewardedVideoAdLoaded(String e) { events.append("shown ").append(e).append('\n'); }
        @Override public void onRewardedVideoAdRewarded(String e) { events.append("rewarded ").append(e).append('\n'); }
        @Override public void onRewardedVideoAdClosed(String e) { events.append("closed ").append(e).append('\n'); }
        @Override public void onAppOpen(String e) { events.append("interstitial shown ").append(e).append('\n'); }
        @Override public void onDeviceCheck(String e) { events.append("interstitial closed ").append(e).append('\n'); }
        @Override public boolean trackLaunch(String data) { events.append("products ").append(data).append('\n'); return ActivityTracker.getInstance().active; }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void start() {
        // the app's MAX unit ids are hidden strings: these stand for them
        RewardedAdManager.getInstance().setAdUnitId("rewarded");
        InterstitialManager.getInstance().setAdUnitId("interstitial");
        BannerAdManager.getInstance().setAdUnitId("banner");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(100);
        // a new start: the game has not said it is ready
        ActivityTracker.getInstance().active = false;
        AdEventTracker.getInstance().setReporter(new Recorder());
    }

    @After
    public void loadAgain() {
        StandInAd.failLoads();
        RewardedAdManager.getInstance().setAdUnitId("rewarded");
    }

    @Test
    public void initSendsWhatWaitedForTheGame() {
        AdEventTracker.getInstance().onProductsLoaded("waited");
        GameSdkBridge.init("");
        idle(100);
        assertEquals("products waited\nproducts waited\n", events.toString());
    }

    @Test
    public void aRewardedVideoEndsInTheRewardEvent() {
        GameSdkBridge.init("");
        assertTrue(GameSdkBridge.hasRewardedVideoAd("level2"));
        GameSdkBridge.showRewardedVideoAd("level2");
        idle(100);
        assertEquals("shown level2\nrewarded level2\nclosed level2\n", events.toString());
    }

    @Test
    public void anInterstitialStandsInForARewardedVideoThatDidNotLoad() {
        StandInAd.failLoads("rewarded-failing");
        RewardedAdManager.getInstance().setAdUnitId("rewarded-failing");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdEventTracker.getInstance().setReporter(new Recorder());
        idle(100);
        GameSdkBridge.init("");
        GameSdkBridge.callbackHasRewardedVideo("cb", "level3");
        assertTrue(ShadowLog.getLogsForTag("ExportJavaFunction").get(0).msg.endsWith("true"));
        GameSdkBridge.showRewardedVideoAd("level3");
        idle(100);
        assertEquals("interstitial shown level3\nrewarded level3\nclosed level3\ninterstitial closed level3\n", events.toString());
    }

    @Test
    public void anInterstitialWaitsOutTheMinimumInterval() throws InterruptedException {
        // a second between interstitials, on the wall clock
        RemoteConfigManager.getInstance().applyResponse(l_2.kq().fromJson(
                "{\"data\":{\"detail\":{\"version\":\"1\",\"ratio\":{\"factor\":1}}}}", Endpoint.class));
        GameSdkBridge.init("");
        InterstitialManager.getInstance().updateLastShownTime();
        GameSdkBridge.showInterstitialAd("menu");
        idle(100);
        assertEquals("", events.toString());
        Thread.sleep(1100);
        GameSdkBridge.showInterstitialAd("menu");
        idle(100);
        assertEquals("interstitial shown menu\ninterstitial closed menu\n", events.toString());
    }

    @Test
    public void aBannerShowsAndIsDismissed() {
        View banner = ((ads2.BannerAd) ReflectionHelpers.getStaticField(BannerAdManager.class, "bannerView")).getView();
        GameSdkBridge.showBannerAd(0);
        idle(100);
        assertNotNull(banner.getParent());
        GameSdkBridge.dismissBannerAd();
        idle(100);
        assertNull(banner.getParent());
    }

    @Test
    public void anIconAdShowsAtThePlaceGiven() {
        GameSdkBridge.okSpinLoadIconAd("icon");
        idle(100);
        assertTrue(GameSdkBridge.okSpinIsIconReady("icon"));
        GameSdkBridge.okSpinShowIconAd("icon", 80, 80, 30, 40);
        idle(100);
        View content = activity.findViewById(android.R.id.content);
        View icon = ((ViewGroup) content).getChildAt(((ViewGroup) content).getChildCount() - 1);
        assertEquals(30f, icon.getX(), 0);
        assertEquals(40f, icon.getY(), 0);
    }

    @Test
    public void theEnvironmentAndServerTimeAnswerTheScript() {
        assertEquals(java.util.Locale.getDefault().getCountry(), GameSdkBridge.countryCode());
        ServerClock.getInstance().setServerTime(5000000);
        assertTrue(Math.abs(GameSdkBridge.serverTimeMillisLong() - 5000000) < 5000);
        GameSdkBridge.callbackServerTimeMillis("cb");
        assertNotNull(ShadowLog.getLogsForTag("ExportJavaFunction"));
        GameSdkBridge.openAppInPlay("com.example.other");
        idle(100);
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
