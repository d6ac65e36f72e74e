package app.fenreria.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenreria.sdk.core.AdTrackersManager;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class FenreRiaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initializationRegistersAndStoresTheUser() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        FenreRiaSdk.initialize(context, new SdkConfiguration.Builder().appKey("key").appSecret("secret").build(),
                () -> finished.set(true));
        for (int i = 0; i < 50 && !finished.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished.get());
        assertNotNull(ConfigHelp.getUid(context));
    }

    @Test
    public void theTrackerCacheIsTrimmedPastTwoHundred() throws Exception {
        AdTrackersManager trackers = new AdTrackersManager(context);
        for (int i = 0; i < 200; i++) new TrackerCacheAdder(trackers, "u" + i).subscribe(null);
        assertEquals(200, trackers.a.size());
        new TrackerCacheAdder(trackers, "u200").subscribe(null);
        assertEquals(2, trackers.a.size());
        assertEquals("u200", trackers.a.get(1));
    }
}
