/*
 * Keeps one interstitial ad wrapper behind a singleton. The caller must call setAdUnitId before
 * load. load then builds the wrapper, attaches a MaxAdListener and starts loading. Each SDK event
 * is forwarded to the optional AdEventListener, tagged with the static currentPlacement that
 * showInterstitialAd records before showing. A failed load or display schedules a reload on the
 * AppGlobals handler, and the delay doubles with each attempt. A completed load, display or hide
 * sets the delay back to its start. Closing an ad reloads it right away, so a new ad is ready for
 * the next show.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads2.InterstitialAdWrapper;
import strings.StringDecoder;
import com.appsflyer.AppGlobals;

public class InterstitialManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static String currentPlacement = "";
    /**
     * Built eagerly and the constructor is private, so getInstance is the only way to reach the
     * manager.
     */
    private static final InterstitialManager instance = new InterstitialManager();
    private InterstitialAdWrapper interstitialAd;
    /**
     * Milliseconds since the epoch, and 0 until the first display. It is written both on display
     * and on hide, so it ends up holding the time of the later of the two.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    private String adUnitId = "";

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * Returns this so calls can be chained. Each successful call replaces the wrapper field, so
     * the callbacks, retries and shows that follow act on the newest wrapper.
     */
    public InterstitialManager load(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        // Also refuses one particular id, compared with TextUtils.equals. In both refusals no new
        // wrapper is made, so a manager that has never loaded keeps reporting no ad.
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                // Clears the attempt counter, so the next failure waits 1 second again.
                resetRetryDelay();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }
                updateLastShownTime();
                resetRetryDelay();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Loads the next ad at once after the current one closes. The listener is told
                // only after the new load has been started.
                resetRetryDelay();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();
        return this;
    }

    /**
     * The answer depends only on whether a wrapper exists and reports itself ready; the placement
     * id does not change it.
     */
    public boolean hasInterstitialAd(String placementId) {
        if (interstitialAd == null) {
            return false;
        }

        return interstitialAd.isReady() ? true : false;
    }

    public void showInterstitialAd(String placementId) {
        boolean hasInterstitialAd = hasInterstitialAd(placementId);
        if (hasInterstitialAd) {
            // Set before showAd, so the callbacks fired by this display carry this placement. The
            // field is static and shared. If no ad is ready, nothing is shown and no load is
            // started.
            currentPlacement = placementId;
            interstitialAd.showAd(placementId);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    public InterstitialManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Counts the retries since the last reset, and it is the exponent used for the retry delay.
     */
    private int retryAttempt = 0;

    // Retries loading with a delay in seconds doubling per attempt, capped at 2^9.
    private void scheduleRetry() {
        // Worked example: attempts 0, 1 and 2 wait 1, 2 and 4 seconds. At attempt 9 the wait is
        // 512 seconds and the counter becomes 10. The next call clamps it back to 9, so the wait
        // stays at 512 seconds.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delay = (int) Math.pow(2, retryAttempt);
        AppGlobals.getHandler().postDelayed(retryTask, delay * 1000L);
        retryAttempt += 1;
    }

    /**
     * One shared Runnable. Each postDelayed call queues it again, so several failures in a row can
     * queue several reloads.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Reloads whichever wrapper is current when the task runs, not the one that failed.
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    private void resetRetryDelay() {
        retryAttempt = 0;
    }
}
