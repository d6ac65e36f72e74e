/*
 * Runs two checks on the ad SDK's core. First, initialize calls its completion callback and leaves
 * a user id stored. Second, the AdTrackersManager list of sent entries is cut back once it passes
 * 200.
 */
package app.fenreria.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenreria.sdk.core.AdTrackersManager;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import testing.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FenreRiaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initializationRegistersAndStoresTheUser() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        FenreRiaSdk.initialize(context, new SdkConfiguration.Builder().appKey("key").appSecret("secret").build(),
                () -> finished.set(true));
        // The wait also runs the main looper, so callbacks posted there can fire.
        GameServer.waitRunningTheMainLooper(finished::get);
        assertTrue(finished.get());
        assertNotNull(ConfigHelp.getUid(context));
    }

    @Test
    public void theTrackerCacheIsTrimmedPastTwoHundredKeepingTheNewest() {
        AdTrackersManager trackers = new AdTrackersManager(context);
        for (int i = 0; i < 200; i++) trackers.track("u" + i);
        assertEquals(200, trackers.sentTrackers.size());
        // Entry 201 triggers the trim: of the 201 entries, only the last old one, u199, and the
        // new u200 remain.
        trackers.track("u200");
        assertEquals(List.of("u199", "u200"), trackers.sentTrackers);
    }
}
