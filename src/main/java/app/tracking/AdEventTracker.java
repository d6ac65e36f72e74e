/*
 * Each outgoing event is stored as a predicate that runs against the reporter and answers whether
 * it got through. All queue work runs under the instance lock, so calls from several threads share
 * one list, and the reporter is always invoked while that lock is held.
 */
package app.tracking;

import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Hands Java's events to the game through the reporter that ActivityTracker.attach sets. What the reporter
 * could not deliver (it answers false until the game is ready) is kept and sent again on onGameInit().
 */
public class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    private EventReporter reporter;
    /**
     * Calls that found no reporter or got false back, in the order they failed.
     */
    private final List<Predicate<EventReporter>> undelivered = new ArrayList<>();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setReporter(EventReporter reporter) {
        // Setting a reporter does not replay waiting calls; only onGameInit does.
        this.reporter = reporter;
    }

    // the game is ready: tell it, then send again what waited
    public synchronized void onGameInit() {
        // Without a reporter nothing happens, and the waiting calls stay queued.
        if (reporter == null) return;
        reporter.onInitSuccess();
        // The list is copied and cleared first because deliver adds failures back to it, and
        // looping over it directly while adding would throw ConcurrentModificationException. Calls
        // that fail again wait for the next onGameInit.
        List<Predicate<EventReporter>> waiting = new ArrayList<>(undelivered);
        undelivered.clear();
        for (Predicate<EventReporter> call : waiting) {
            deliver(call);
        }
    }

    private synchronized void deliver(Predicate<EventReporter> call) {
        // Runs the call only when a reporter exists, and queues it when there is none or the
        // answer is false.
        if (reporter == null || !call.test(reporter)) undelivered.add(call);
    }

    private void tell(Consumer<EventReporter> call) {
        // Wrapping the call with a constant true means these calls are queued only while no
        // reporter is set; once one exists, each is sent a single time even if the game is not
        // ready.
        deliver(r -> {
            call.accept(r);
            return true;
        });
    }

    public void setEnabled(boolean enabled) {
        // The reporter's own boolean result decides whether this flag is retried later.
        deliver(r -> r.reportFlag(enabled));
    }

    public void setCustomerUserId(String userId) {
        deliver(r -> r.sendAppsFlyerEvent(userId));
    }

    public void reportProducts(List<GameProduct> products) {
        deliver(r -> r.sendEventList(products));
    }

    public void reportSubscriptions(List<GameProduct> products) {
        deliver(r -> r.sendLogs(products));
    }

    public void reportPendingPurchases(List<GamePurchase> purchases) {
        deliver(r -> r.sendPurchaseList(purchases));
    }

    public void reportExpiredPurchases(List<GameEntitlement> purchases) {
        deliver(r -> r.sendRecords(purchases));
    }

    public void onCategoriesLoaded(String json) {
        deliver(r -> r.trackInstall(json));
    }

    public void onStatusReceived(String json) {
        deliver(r -> r.trackPurchase(json));
    }

    public void onProductsLoaded(String json) {
        deliver(r -> r.trackLaunch(json));
    }

    public void onProductUpdated(String json) {
        deliver(r -> r.trackCustom(json));
    }

    public void onRewardedVideoAdShown(String data) {
        tell(r -> r.onRewardedVideoAdLoaded(data));
    }

    public void onRewardedVideoAdRewarded(String data) {
        tell(r -> r.onRewardedVideoAdRewarded(data));
    }

    public void onRewardedVideoAdClicked(String data) {
        tell(r -> r.onUserAction(data));
    }

    public void onRewardedVideoAdClosed(String data) {
        tell(r -> r.onRewardedVideoAdClosed(data));
    }

    public void onInterstitialAdShown(String data) {
        tell(r -> r.onAppOpen(data));
    }

    public void onInterstitialAdClosed(String data) {
        tell(r -> r.onDeviceCheck(data));
    }

    public void onInterstitialAdClicked(String data) {
        tell(r -> r.onInterstitialAdClicked(data));
    }

    public void onBannerAdShown(String data) {
        tell(r -> r.onBannerLoaded(data));
    }

    public void onBannerAdClosed(String data) {
        tell(r -> r.onBannerFailed(data));
    }

    public void onBannerAdClicked(String data) {
        tell(r -> r.onBannerClicked(data));
    }
}
