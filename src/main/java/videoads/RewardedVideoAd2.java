/*
 * Turns the rewarded-ad callbacks of the ad SDK, which arrive through the RewardedAdManager
 * singleton, into this app's FrequencyLimiter listener events. The constructor registers one
 * listener on that shared manager. Load success, show, completion, close and click become
 * onAdLoaded, onAdShown, onAdRewarded, onAdClosed and onAdClicked, and each is sent only while
 * getListener() returns non-null. Load failures and show errors reach no listener. onTrigger
 * stores the trigger's name with setLabel and then asks the manager to show, while isReady answers
 * with the manager's tryShowRewardedAd result.
 */
package videoads;

import android.content.Context;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

import app.frequency.FrequencyLimiter;
import rewardedads.RewardedAdListener;
import rewardedads.RewardedAdManager;

/**
 * A capped rewarded video of the Fenreria network, through rewardedads.RewardedAdManager.
 */
public class RewardedVideoAd2 extends FrequencyLimiter {

    public RewardedVideoAd2(Context context, String name) {
        super(context, name);
        RewardedAdManager.getInstance().setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(FenreriaAd ad) {
                if (getListener() != null) getListener().onAdLoaded(RewardedVideoAd2.this);
            }

            @Override
            public void onRewardedAdLoadFailure(FenreriaAd ad, AdError error) {
            }

            @Override
            public void onRewardedAdShowed(FenreriaAd ad) {
                // incrementCounts runs before the listener is told, and only for shows the SDK
                // reports as having happened, not for show requests.
                incrementCounts();
                if (getListener() != null) getListener().onAdShown(RewardedVideoAd2.this);
            }

            @Override
            public void onRewardedAdShowError(FenreriaAd ad, AdError error) {
            }

            @Override
            public void onRewardedAdCompleted(FenreriaAd ad) {
                if (getListener() != null) getListener().onAdRewarded(RewardedVideoAd2.this);
            }

            @Override
            public void onRewardedAdClosed(FenreriaAd ad) {
                if (getListener() != null) getListener().onAdClosed(RewardedVideoAd2.this);
            }

            @Override
            public void onRewardedAdClick(FenreriaAd ad) {
                if (getListener() != null) getListener().onAdClicked(RewardedVideoAd2.this);
            }
        });
    }

    @Override
    public void onTrigger(String name) {
        setLabel(name);
        RewardedAdManager.getInstance().showRewardedAd();
    }

    @Override
    public boolean isReady() {
        return RewardedAdManager.getInstance().tryShowRewardedAd();
    }
}
