/*
 * Checks that the event tracker's start writes to the MobclickAgent log, and that more lines
 * follow once an activity runs and simulated time passes. The once-per-process guards are reset by
 * reflection first, so the result does not depend on which other test started the trackers.
 */
package analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import session.SessionTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<ShadowLog.LogItem> umeng() {
        return ShadowLog.getLogsForTag("MobclickAgent");
    }

    @Test
    public void startSendsItsEventsThenASessionHeartbeatEveryThirtySeconds() throws Exception {
        // the tracker and the session tracker start once per process: start again as a new process would
        for (Field once : new Field[]{EventTracker.class.getDeclaredField("tracker"), SessionTracker.class.getDeclaredField("isInit")}) {
            once.setAccessible(true);
            // A boolean guard goes back to false and any other field to null, as a fresh class
            // load would leave them.
            once.set(null, once.getType() == boolean.class ? false : null);
        }
        EventTracker.init(RuntimeEnvironment.getApplication());
        int atStart = umeng().size();
        assertTrue(atStart > 0);
        Robolectric.buildActivity(Activity.class).setup();
        // 31 simulated seconds take the main looper past one 30-second interval, and the assertion
        // asks for at least two lines beyond those that init wrote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(umeng().size() >= atStart + 2);
    }
}
