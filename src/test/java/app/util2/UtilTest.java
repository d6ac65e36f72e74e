package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

import app.core2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsWrittenAreReadBack() {
        AppHelper.putBoolean(context, "first", false);
        AppHelper.putInt6(context, "shown", 3);
        AppHelper.putBoolean6(context, "tracking", true);
        PrefsStore.putString5(context, "name", "x");
        assertFalse(AppHelper.getBoolean(context, "first", true));
        assertEquals(3, AppHelper.getInt6(context, "shown", 0));
        assertTrue(AppHelper.getBoolean6(context, "tracking", false));
        assertEquals("x", PrefsStore.getString5(context, "name", null));
        assertEquals(7, AppHelper.getInt6(context, "absent", 7));
    }

    @Test
    public void privateFilesAreWrittenAndReadBack() {
        assertNull(AppHelper.readFile(context, "config.json", true));
        AppHelper.writeFile(context, "config.json", "{\"a\":1}", true);
        assertEquals("{\"a\":1}", AppHelper.readFile(context, "config.json", true));
    }

    @Test
    public void parseJsonToMapGivesNullOnEmptyOrBadJson() {
        Map<String, String> map = AppHelper.parseJsonToMap("{\"a\":\"x\",\"b\":2}");
        assertEquals("x", map.get("a"));
        assertEquals("2", map.get("b"));
        assertNull(AppHelper.parseJsonToMap(""));
        assertNull(AppHelper.parseJsonToMap("{bad"));
    }

    @Test
    public void shouldSampleNeverAtZeroAndAlwaysAtAHundred() {
        for (int i = 0; i < 200; i++) {
            assertFalse(AppHelper.shouldSample(0));
            assertTrue(AppHelper.shouldSample(100));
        }
    }

    @Test
    public void openStoreLinkOpensTheStoreListing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.openStoreLink(activity, "com.example.x", "u1");
        assertEquals("market://details?id=com.example.x&referrer=u1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eventValueIsSentOnlyInsideItsRange() {
        EventLogger.logEventValueIfInRange(context, "load", null, 0, 10);
        EventLogger.logEventValueIfInRange(context, "load", null, 10, 10);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        EventLogger.logEventValueIfInRange(context, "load", null, 5, 10);
        assertEquals("load null 5", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void jsonUtilsGiveTheDefaultForAMissingOrWrongValue() throws Exception {
        JSONObject object = new JSONObject("{\"n\":4,\"s\":\"x\"}");
        assertEquals(4, JsonUtils.getInt(object, "n", -1));
        assertEquals(-1, JsonUtils.getInt(object, "s", -1));
        assertEquals("d", JsonUtils.getString(object, "missing", "d"));
    }

    @Test
    public void deviceIdSuffixIsOneHexCharacterAtMost() {
        assertTrue(NetworkUtil.isHexString(NetworkUtil.getIdSuffix()));
        assertTrue(NetworkUtil.isHexString("a"));
        assertFalse(NetworkUtil.isHexString("g"));
        assertFalse(NetworkUtil.isHexString("abc"));
        assertEquals("Big Maker", AppHelper.normalizeSpaces("  Big   Maker "));
    }

    @Test
    public void launchOverlayShowsAndFadesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LaunchOverlay.getInstance().attachTo(activity, root);
        assertEquals(1, root.getChildCount());
        LaunchOverlay.getInstance().fadeOutAndRemove();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, root.getChildCount());
    }
}
