package app.tracking;

import static org.junit.Assert.assertEquals;

import com.appsflyer.m_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdEventTrackerTest {

    // a reporter that, like the game's, delivers nothing until the game is ready
    static class GameReporter extends LogEventReporter {
        boolean ready;
        final List<String> delivered = new ArrayList<>();

        @Override
        public boolean sendEventList(List<m_2> records) {
            if (ready) delivered.add("products " + records.get(0).id);
            return ready;
        }

        @Override
        public boolean trackLaunch(String data) {
            if (ready) delivered.add("launch " + data);
            return ready;
        }

        @Override
        public void onInitSuccess() {
            ready = true;
        }

        @Override
        public void onBannerClicked(String value) {
            delivered.add("banner " + value);
        }
    }

    @Test
    public void whatTheGameCouldNotTakeReachesItAfterOnGameInit() {
        GameReporter reporter = new GameReporter();
        AdEventTracker tracker = AdEventTracker.getInstance();
        tracker.setReporter(reporter);
        m_2 product = new m_2();
        product.id = "gem";
        tracker.reportProducts(Collections.singletonList(product));
        tracker.onProductsLoaded("{}");
        tracker.onBannerAdClicked("b1");
        assertEquals(Collections.singletonList("banner b1"), reporter.delivered);
        tracker.onGameInit();
        assertEquals(List.of("banner b1", "products gem", "launch {}"), reporter.delivered);
        tracker.onGameInit();
        assertEquals(3, reporter.delivered.size());
    }
}
