/*
 * Checks small utilities: the range filter on logged event values, JsonUtils defaults,
 * NetworkUtil's hex check, and LaunchOverlay's attach and fade-out. Logged events are read back
 * from ShadowLog under the MobclickAgent tag.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventValueIsSentOnlyInsideItsRange() {
        // Both ends are rejected, 0 as well as 10, so only values strictly between 0 and 10 are
        // logged.
        EventLogger.logEventValueIfInRange(context, "load", null, 0, 10);
        EventLogger.logEventValueIfInRange(context, "load", null, 10, 10);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        EventLogger.logEventValueIfInRange(context, "load", null, 5, 10);
        // The logged line is the event name, the null map and the value, separated by spaces.
        assertEquals("load null 5", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void jsonUtilsGiveTheDefaultForAMissingOrWrongValue() throws Exception {
        JSONObject object = new JSONObject("{\"n\":4,\"s\":\"x\"}");
        assertEquals(4, JsonUtils.getInt(object, "n", -1));
        // "s" holds a string, so the int lookup gives back the default instead of failing.
        assertEquals(-1, JsonUtils.getInt(object, "s", -1));
        assertEquals("d", JsonUtils.getString(object, "missing", "d"));
    }

    @Test
    public void aUidSuffixIsAtMostTwoHexCharacters() {
        // One hex character passes, a non-hex character fails, and three characters are one too
        // many.
        assertTrue(NetworkUtil.isHexString("a"));
        assertFalse(NetworkUtil.isHexString("g"));
        assertFalse(NetworkUtil.isHexString("abc"));
    }

    @Test
    public void launchOverlayShowsAndFadesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Attaching adds the overlay as the root's only child.
        LaunchOverlay.getInstance().attachTo(activity, root);
        assertEquals(1, root.getChildCount());
        LaunchOverlay.getInstance().fadeOutAndRemove();
        // One second of looper time lets the fade finish and the removal that follows it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, root.getChildCount());
    }
}
