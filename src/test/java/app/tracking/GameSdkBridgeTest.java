/*
 * Calls GameSdkBridge's static entry points, the ones the game's script uses, on a started
 * AppActivity and checks two records of what comes back: the reporter calls that a proxy writes
 * into events, and the scripts that reached the engine, read from ShadowLog under the engine
 * bridge's tag. Before each test the ad managers get unit ids, the activity is built, and the
 * tracker is marked inactive so messages wait for init. gameReady() sends init, idles and clears
 * both records, so each test sees only its own traffic. After each test, load failures are cleared
 * and the rewarded unit id is set back for the next test.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.StandInAd;
import com.appsflyer.GsonHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.BannerAdManager;
import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.config2.RemoteConfigManager;
import app.eventbus.EventBus;
import app.eventbus.EventType;
import app.model2.Endpoint;
import app.torrono.bridge.TorroNoBridge;
import event.EventPayload;
import org.cocos2dx.javascript.AppActivity;
import testing.Analytics;
import testing.GameServer;

/** The game's script calls GameSdkBridge on the started app; the answers come back through the engines' bridges. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkBridgeTest {

    /**
     * Reassigned by tests that rebuild the activity, so newestIcon and the started-intent checks
     * look at the current one.
     */
    private AppActivity activity;
    /**
     * One line per reporter call: the method name, a space, the first argument or nothing, then a
     * newline.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due, including
     * delayed retries.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the reporter the start attached, wrapped to record which call each is: every call goes on to it unchanged
    private void recordTheReporter() {
        // Read by reflection because the tracker offers only a setter; the proxy needs this
        // reporter to pass each call on to.
        EventReporter attached = ReflectionHelpers.getField(AdEventTracker.getInstance(), "reporter");
        AdEventTracker.getInstance().setReporter((EventReporter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventReporter.class}, (proxy, method, args) -> {
                    events.append(method.getName()).append(' ').append(args == null ? "" : args[0]).append('\n');
                    // Invoking the attached reporter with the same arguments leaves the app's
                    // behaviour as it would be without the recording.
                    return method.invoke(attached, args);
                }));
    }

    // the scripts that reached the cocos2d-x engine
    private static List<String> toTheGame() {
        List<String> scripts = new ArrayList<>();
        // Each msg logged under this tag is the argument of one script call, in the order the
        // calls were made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) scripts.add(item.msg);
        return scripts;
    }

    // the game says it is ready; what it is told from here on is recorded afresh
    private void gameReady() {
        // After init the tracker is active, so from here messages go to the game without waiting.
        GameSdkBridge.init("");
        idle(100);
        // Clearing both records drops the traffic from init itself.
        events.setLength(0);
        ShadowLog.clear();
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
        recordTheReporter();
    }

    @After
    public void loadAgain() {
        // Called with no ids, this clears the list of failing units set by a test.
        StandInAd.failLoads();
        RewardedAdManager.getInstance().setAdUnitId("rewarded");
    }

    @Test
    public void initSendsWhatWaitedForTheGame() {
        // The game is not ready yet, so the products message is held and no script reaches the
        // engine.
        AdEventTracker.getInstance().onProductsLoaded("{\"id\":\"gem\"}");
        assertEquals(List.of(), toTheGame());
        GameSdkBridge.init("");
        idle(100);
        // events is not cleared after the products call, so the expected text has trackLaunch on
        // both sides of onInitSuccess; the game then receives two scripts, the empty init argument
        // and the products JSON.
        assertEquals("trackLaunch {\"id\":\"gem\"}\nonInitSuccess \ntrackLaunch {\"id\":\"gem\"}\n", events.toString());
        // inside the script's string literal, its quotes escaped
        assertEquals(List.of("", "{\\\"id\\\":\\\"gem\\\"}"), toTheGame());
    }

    @Test
    public void aRewardedVideoEndsInTheRewardEvent() {
        gameReady();
        // The answer is true because the rewarded unit loaded while the activity was being set up.
        assertTrue(GameSdkBridge.hasRewardedVideoAd("level2"));
        GameSdkBridge.showRewardedVideoAd("level2");
        idle(100);
        assertEquals("onRewardedVideoAdLoaded level2\nonRewardedVideoAdRewarded level2\n"
                + "onRewardedVideoAdClosed level2\n", events.toString());
        // One script per reporter event, each carrying the placement.
        assertEquals(List.of("level2", "level2", "level2"), toTheGame());
    }

    @Test
    public void anInterstitialStandsInForARewardedVideoThatDidNotLoad() {
        // The failing unit is set before the activity is rebuilt, because loading starts during
        // setup.
        StandInAd.failLoads("rewarded-failing");
        RewardedAdManager.getInstance().setAdUnitId("rewarded-failing");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        recordTheReporter();
        idle(100);
        gameReady();
        GameSdkBridge.callbackHasRewardedVideo("cb", "level3");
        // The answer goes back through the ExportJavaFunction log and ends in true even though the
        // rewarded unit failed, because an interstitial can be shown instead.
        assertTrue(ShadowLog.getLogsForTag("ExportJavaFunction").get(0).msg.endsWith("true"));
        GameSdkBridge.showRewardedVideoAd("level3");
        idle(100);
        // onAppOpen and onDeviceCheck are the same pair the interstitial test sees; here they come
        // around the reward and close events that the rewarded path still reports, and each of the
        // four events sends one script.
        assertEquals("onAppOpen level3\nonRewardedVideoAdRewarded level3\nonRewardedVideoAdClosed level3\n"
                + "onDeviceCheck level3\n", events.toString());
        assertEquals(4, toTheGame().size());
    }

    // the load failures that the MAX stand-ins have reported
    private static long loadFailures() {
        // Counts log items across all tags whose msg is exactly "no fill".
        return ShadowLog.getLogs().stream().filter(item -> item.msg.equals("no fill")).count();
    }

    @Test
    public void adsThatFailToLoadAreAskedForAgainASecondLater() {
        StandInAd.failLoads("rewarded", "interstitial");
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(100);
        // Both failing units fail once during setup, giving 2; a second later each is requested
        // again and fails again, giving 4.
        assertEquals(2, loadFailures());
        idle(1000);
        assertEquals(4, loadFailures());
    }

    @Test
    public void anInterstitialWaitsOutTheMinimumInterval() throws InterruptedException {
        // a second between interstitials, on the wall clock
        RemoteConfigManager.getInstance().applyResponse(GsonHolder.gson().fromJson(
                "{\"data\":{\"detail\":{\"version\":\"1\",\"ratio\":{\"factor\":1}}}}", Endpoint.class));
        // The response applied above sets ratio.factor to 1.
        gameReady();
        // Stamping the show time now puts the first request inside the interval, so it reports
        // nothing.
        InterstitialManager.getInstance().updateLastShownTime();
        GameSdkBridge.showInterstitialAd("menu");
        idle(100);
        assertEquals("", events.toString());
        // The interval runs on the wall clock, which idling the looper does not move, so the
        // thread really sleeps past it.
        Thread.sleep(1100);
        GameSdkBridge.showInterstitialAd("menu");
        idle(100);
        assertEquals("onAppOpen menu\nonDeviceCheck menu\n", events.toString());
        assertEquals(List.of("menu", "menu"), toTheGame());
    }

    @Test
    public void aBannerShowsWithItsEventsAndIsDismissed() {
        // The banner view is taken from the static before the show, so the parent of that same
        // view can be checked afterwards.
        View banner = ((ads2.BannerAd) ReflectionHelpers.getStaticField(BannerAdManager.class, "bannerView")).getView();
        // The analytics queue keeps events from earlier tests, so only the growth in banner events
        // is checked.
        long bannerEvents = Analytics.queued().stream().filter(e -> e.contains("\"banner\"")).count();
        gameReady();
        GameSdkBridge.showBannerAd(0);
        idle(100);
        assertNotNull(banner.getParent());
        assertEquals("onBannerLoaded \n", events.toString());
        assertEquals(List.of(""), toTheGame());
        // displayed and its revenue
        assertEquals(bannerEvents + 2, Analytics.queued().stream().filter(e -> e.contains("\"banner\"")).count());
        GameSdkBridge.dismissBannerAd();
        idle(100);
        assertNull(banner.getParent());
    }

    @Test
    public void aBannerThatFailedToLoadLoadsAgainWhenShown() {
        // a new process, whose banner fails to load
        ReflectionHelpers.setStaticField(BannerAdManager.class, "bannerView", null);
        // The banner unit must fail during this setup, so the failure is set before the activity
        // is built.
        StandInAd.failLoads("banner");
        Robolectric.buildActivity(AppActivity.class).setup();
        recordTheReporter();
        idle(100);
        // Failures are cleared after setup, so the load triggered by the show can succeed.
        StandInAd.failLoads();
        gameReady();
        GameSdkBridge.showBannerAd(0);
        idle(100);
        GameSdkBridge.showBannerAd(0);
        idle(100);
        // Across both shows the expected text holds a single onBannerLoaded.
        assertEquals("onBannerLoaded \n", events.toString());
        GameSdkBridge.dismissBannerAd();
        idle(100);
    }

    @Test
    public void anOkSpinIconLoadsShowsAndHides() {
        // Nothing has loaded yet, so the interactive check is false.
        assertFalse(GameSdkBridge.okSpinIsInteractiveReady("spin"));
        GameSdkBridge.okSpinLoadIconAd("spin");
        idle(100);
        assertTrue(GameSdkBridge.okSpinIsIconReady("spin"));
        assertTrue(GameSdkBridge.okSpinIsInteractiveReady("spin"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // One container is expected to be added to the content view and then removed again by the
        // hide.
        GameSdkBridge.okSpinShowIconAd("spin", 80, 80, 30, 40);
        idle(100);
        assertEquals(children + 1, content.getChildCount());
        GameSdkBridge.okSpinHideIconAd("spin");
        idle(100);
        assertEquals(children, content.getChildCount());
    }

    // the icon in the ad container last added to the activity's content
    private View newestIcon() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each show adds a container as the last child of the content view, and the icon is that
        // container's first child.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void aFenreriaIconShowsAtThePlaceAndSizeGivenThenHides() throws InterruptedException {
        // the network's keys are hidden strings: these stand for them
        rewardedads.RewardedAdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), "key", "secret", "unit");
        // The show is issued only once the manager's initialized field, read by reflection, comes
        // back true.
        GameServer.waitRunningTheMainLooper(
                () -> ReflectionHelpers.getField(rewardedads.RewardedAdManager.getInstance(), "initialized"));
        GameSdkBridge.fenreRiaShowIconAd("icon", 80, 60, 30, 40, false);
        idle(100);
        View icon = newestIcon();
        // Width and height are ints while x and y are floats, so the expected list mixes the two
        // types.
        assertEquals(List.of(80, 60, 30f, 40f), List.of(icon.getWidth(), icon.getHeight(), icon.getX(), icon.getY()));
        GameSdkBridge.fenreRiaHideIconAd("icon");
        idle(100);
        // The hide leaves the view in place but no longer shown.
        assertFalse(icon.isShown());
        // the activity is made anew (as on a rotation): the icon shows on the new one
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The same show after the activity is rebuilt must place the icon on the new activity.
        GameSdkBridge.fenreRiaShowIconAd("icon", 80, 60, 30, 40, false);
        idle(100);
        assertTrue(newestIcon().isShown());
    }

    @Test
    public void aTorroNoIconShowsOnTheActivityMadeAnew() {
        // the network's keys are hidden strings: these stand for them
        TorroNoBridge.getInstance().initSdk(RuntimeEnvironment.getApplication(), "app", "key");
        GameSdkBridge.torroNoShowIconAd("icon", 80, 60, 30, 40);
        idle(100);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The first show went to the old activity; this one must appear on the rebuilt one.
        GameSdkBridge.torroNoShowIconAd("icon", 80, 60, 30, 40);
        idle(100);
        assertTrue(newestIcon().isShown());
    }

    @Test
    public void aVibrationPatternMayHoldDecimalMilliseconds() {
        // the pattern's key is a hidden string; a pattern it can't read would throw on the main thread
        GameSdkBridge.vibrateWaveform("{\"\":[100.5,200]}", 0);
        // There is no assertion: the test passes as long as the posted vibration runs without
        // throwing.
        idle(100);
    }

    @Test
    public void theEnvironmentAndServerTimeAnswerTheScript() {
        // The country code comes from the default locale's country.
        assertEquals(java.util.Locale.getDefault().getCountry(), GameSdkBridge.countryCode());
        // the server's time as its SERVER_TIME message brings it (nothing here sends one): a positive time moves
        // the clock, a negative one does not
        EventPayload time = new EventPayload();
        time.body = "{\"\":5000000}";
        EventBus.getInstance().publish(EventType.SERVER_TIME, time);
        time.body = "{\"\":-1}";
        EventBus.getInstance().publish(EventType.SERVER_TIME, time);
        // Only the positive time was taken; the 5000 ms margin allows for the time that passes
        // between the publish and the read.
        assertTrue(Math.abs(GameSdkBridge.serverTimeMillisLong() - 5000000) < 5000);
        GameSdkBridge.callbackServerTimeMillis("cb");
        String answer = ShadowLog.getLogsForTag("ExportJavaFunction").get(0).msg;
        // The answer's last space-separated token is the server time in milliseconds.
        assertTrue(Math.abs(Long.parseLong(answer.substring(answer.lastIndexOf(' ') + 1)) - 5000000) < 5000);
        GameSdkBridge.openAppInPlay("com.example.other");
        idle(100);
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        // A second read finds no intent, so openAppInPlay started exactly one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
