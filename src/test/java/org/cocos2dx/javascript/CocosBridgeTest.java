/*
 * Checks the app's start and the static actions in UAction and DeviceAction that the game calls,
 * by reading what they leave in Robolectric's shadows: intents started on the game activity, log
 * items under library tags, toasts, the clipboard and the vibrator. Each test first builds an
 * AppActivity, so the holder has an activity from which the actions start their intents.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import com.nomnom.mlink.MLApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import app.tracking.ActivityTracker;
import app.tracking.AdEventTracker;
import app.tracking.GameSdkBridge;
import util.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String lastUmengEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        // Null when nothing has been logged under the tag, otherwise the newest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startBringsUpTheApplicationAndTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MLApplication);
        assertSame(RuntimeEnvironment.getApplication(), MLApplication.getAppContext());
        // The holder must return the activity that was just built.
        assertSame(activity, ActivityHolder.getActivity());
    }

    @Test
    public void onCocosCreatorTheGamesEventsReachItsScriptOnceItIsReady() {
        // This is the Cocos Creator activity, not this package's AppActivity; its scripts are
        // logged under CocosJavascriptJavaBridge.
        Robolectric.buildActivity(com.cocos.game.AppActivity.class).setup();
        // a new start: the game has not said it is ready
        ActivityTracker.getInstance().active = false;
        AdEventTracker.getInstance().onProductsLoaded("{\"id\":\"gem\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Before init, the products message is held and no script has reached the engine.
        assertTrue(ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").isEmpty());
        GameSdkBridge.init("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("CocosJavascriptJavaBridge");
        // inside the script's string literal, its quotes escaped
        assertEquals("{\\\"id\\\":\\\"gem\\\"}", scripts.get(scripts.size() - 1).msg);
    }

    @Test
    public void copyThenPastePutsTheTextOnTheClipboardAndInAToast() {
        UAction.copy("abc");
        // Paste reads the clip back and shows its text in a toast.
        UAction.paste();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("abc", ShadowToast.getTextOfLatestToast());
        // a link that another app put there with no label
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("https://example.org/a")));
        // A raw URI clip with no label must still be shown as its URI text.
        UAction.paste();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchOpensTheStoreForAPackageAndTheBrowserForAUrl() {
        // An empty argument starts nothing.
        UAction.launch("");
        assertNull(nextStarted());
        // A package name opens a market details URI, and a URL is opened as the view intent's
        // data.
        UAction.launch("com.example.x");
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.x", market.getDataString());
        UAction.launch("https://example.org");
        assertEquals("https://example.org", nextStarted().getDataString());
    }

    @Test
    public void shareEmailAndOpenStartTheirIntents() {
        // The send intent is wrapped in a chooser, and its text is the message and the link joined
        // by a space.
        UAction.share("hello", "http://x");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello http://x", send.getStringExtra(Intent.EXTRA_TEXT));
        UAction.email("a@b.c", "s", "t");
        assertEquals("mailto:a@b.c", nextStarted().getDataString());
        // A package that is not installed starts nothing.
        UAction.open("com.not.installed");
        assertNull(nextStarted());
    }

    @Test
    public void eventSendsAPlainValueOrAJsonObjectAsAMap() {
        UAction.event("level", "3");
        assertEquals("level 3", lastUmengEvent());
        // A JSON object is turned into a map, logged as braces around key=value pairs.
        UAction.event("buy", "{\"item\":\"sword\",\"count\":2}");
        assertTrue(lastUmengEvent().startsWith("buy {"));
        assertTrue(lastUmengEvent().contains("item=sword"));
        // Text that does not parse as JSON is logged as the plain value.
        UAction.event("bad", "{not json");
        assertEquals("bad {not json", lastUmengEvent());
    }

    @Test
    public void markAppLaunchesTheReviewFlow() {
        UAction.markApp();
        // from the game's activity, with the review info the request gave
        assertEquals("review flow launched from " + activity, ShadowLog.getLogsForTag("ReviewManager").get(0).msg);
    }

    @Test
    public void getDeviceReturnsTheEncodedDeviceJson() throws Exception {
        String payload = DeviceAction.getDevice();
        // The payload is Base64 (DEFAULT flags) over UTF-8 JSON.
        JSONObject device = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(android.os.Build.MODEL, device.getString("model"));
        // The channel is expected to be the fixed value "wawa".
        assertEquals("wawa", device.getString("channel"));
        assertNotNull(device.getString("resolution"));
        // the embedded config is a hidden value: nothing to load
        assertEquals("", DeviceAction.loadData());
    }

    @Test
    public void toastAndVibratorReachAndroid() {
        DeviceAction.toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // A 300 ms vibration with 1 as the second argument must leave the vibrator shadow
        // reporting that it is vibrating.
        DeviceAction.vibrator(300, 1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
