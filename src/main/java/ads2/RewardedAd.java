/*
 * Keeps one wrapper per ad unit id around a MaxRewardedAd and passes load, show and readiness
 * calls straight through to it. The constructor installs forwarding listeners once. They pass each
 * SDK callback to the listener and revenue listener set by the caller, if any, and also report
 * display, click and revenue events through AdTracker. Because wrappers are shared, each setter
 * replaces the listener for every holder of that ad unit's instance.
 */
package ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class RewardedAd {

    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Cache keyed by ad unit id. Nothing here removes entries, so a wrapper lives as long as the
     * class does.
     */
    private final static Map<String, RewardedAd> instances = new HashMap<>();

    /**
     * Only the first call for an ad unit id builds the wrapper; later calls return that one and
     * ignore their activity argument. For example, getInstance("a", act2) after getInstance("a",
     * act1) returns the wrapper made with act1.
     */
    public static RewardedAd getInstance(String adUnitId, Activity activity) {
        RewardedAd re = instances.get(adUnitId);
        if ( re != null ) return re;
        re = new RewardedAd(adUnitId, activity);
        instances.put(adUnitId, re);
        return re;
    }

    private RewardedAd(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // The wrapper owns the SDK listener slot; callers attach through setListener rather than
        // on the MaxRewardedAd directly.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if ( listener != null ) listener.onRewardedVideoStarted( ad );
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if ( listener != null ) listener.onRewardedVideoCompleted( ad );
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if ( listener != null ) listener.onUserRewarded( ad, reward );
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if ( listener != null ) listener.onAdLoaded( ad );
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if ( listener != null ) listener.onAdLoadFailed( s, maxError );
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if ( listener != null ) listener.onAdDisplayed( ad );
                // Tracking follows the caller's callback, as in the click and revenue handlers
                // below.
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),ad);

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if ( listener != null ) listener.onAdHidden( ad );
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if ( listener != null ) listener.onAdClicked( ad );
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if ( listener != null ) listener.onAdDisplayFailed( ad, error );
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) revenueListener.onAdRevenuePaid(maxAd);
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),maxAd);
            }
        });
    }
    /**
     * A single slot: the latest listener wins, and it receives callbacks for every show of this ad
     * unit.
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd(){
        rewardedAd.showAd();
    }
    /**
     * The placement overload passes the placement string to the SDK unchanged.
     */
    public void showAd(String placement){
        rewardedAd.showAd(placement);
    }
    public void loadAd(){
        rewardedAd.loadAd();
    }
}
