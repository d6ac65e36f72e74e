/*
 * Owns one AppLovin MAX rewarded ad. initAd gets a RewardedAd for the unit id, installs a listener
 * that forwards events to an AdEventListener, and starts loading. After a failed load or display,
 * loading is retried with exponential backoff, and a fresh load starts after each hide.
 * hasRewardedVideo also reloads when a shown ad has not reported hiding within 45 seconds. The
 * placement given to showRewardedVideo is kept in a static field and reported with every later
 * callback.
 */
package app.ads;

import ads2.RewardedAd;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppGlobals;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class RewardedAdManager {
    private static String TAG = "";

    static {
        byte[] bytes = {};
        String key = "";
        TAG = strings.StringDecoder.decode(bytes, key);
    }

    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private RewardedAd rewardedAd;
    private String adUnitId = "";
    /**
     * Exponent of the backoff delay; reset to 0 on every successful load, display or hide.
     */
    private int retryAttempt = 0;
    /**
     * Time in milliseconds when the current ad was displayed, or 0 when none is on screen;
     * hasRewardedVideo uses it to spot a stuck ad.
     */
    private long displayStartTime = 0;
    private AdEventListener listener = null;

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    private RewardedAdManager() {

    }

    /**
     * Returns this without creating an ad when the unit id is empty or equals a fixed rejected
     * string, which leaves rewardedAd null so hasRewardedVideo answers false.
     */
    public RewardedAdManager initAd(Activity activity) {
        if(TextUtils.isEmpty(adUnitId)){
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return this;
        }else if(TextUtils.equals(adUnitId, strings.StringDecoder.decode(new byte[]{}, ""))){
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return  this;
        }
        rewardedAd = RewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // placement here is the static field, so it holds the value from the last
                // showRewardedVideo call, and it is empty before the first show.
                if(listener != null) listener.onAdLoaded(placement);
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if(listener != null) listener.onAdLoadFailed(placement);
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                displayStartTime = System.currentTimeMillis();
                if(listener != null) listener.onAdDisplayed(placement);
                resetRetry();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // A display failure schedules a retry load but does not notify the listener.
                scheduleRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Cleared before the reload so that the 45-second check in hasRewardedVideo does
                // not also fire.
                displayStartTime = 0;
                if(listener != null) listener.onAdHidden(placement);
                resetRetry();
                if(rewardedAd != null){
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(listener != null) listener.onAdClicked(placement);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if(listener != null) listener.onAdRewarded(placement);
            }
        });
        rewardedAd.loadAd();
        return this;
    }

    public boolean hasRewardedVideo(String placement) {
        if(rewardedAd == null){
            return false;
        }
        boolean ready = rewardedAd.isReady();
        if(ready){
            return true;
        }else if(displayStartTime > 0 && (System.currentTimeMillis() - displayStartTime) > 45 * 1000){
            // An ad shown more than 45 seconds ago never reported closing; load a fresh one.
            displayStartTime = 0;
            rewardedAd.loadAd();
        }
        return false;
    }

    /**
     * Shared runnable, so each retry posts the same object; it reloads only if initAd created an
     * ad.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if(rewardedAd != null){
                rewardedAd.loadAd();
            }
        }
    };

    public static String placement = "";

    public void showRewardedVideo(String placement) {

        if (hasRewardedVideo(placement)) {
            // Stored before showAd so that the display, reward and hide callbacks report this
            // placement.
            RewardedAdManager.placement = placement;
            rewardedAd.showAd(placement);
        }
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    // Retries loading with an exponentially growing delay, capped at 2^9 seconds.
    private void scheduleRetry() {
        // With the clamp, attempts 0, 1 and 2 wait 1, 2 and 4 s; attempt 9 waits 512 s, and every
        // retry after it also waits 512 s because the exponent is pulled back to 9.
        if(retryAttempt > 9){
            retryAttempt = 9;
        }
        int delay = (int) Math.pow(2, retryAttempt);
        // Posted on the handler from AppGlobals; the delay in seconds is turned into milliseconds
        // as a long.
        AppGlobals.getHandler().postDelayed(retryRunnable, delay * 1000L);
        retryAttempt++;
    }

    private void resetRetry() {
        retryAttempt = 0;
    }
}
