package rewardedads;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

public interface RewardedAdListener {

    /**
     * Called when the ad is loaded.
     */
    void onRewardedAdLoadSuccess(FenreriaAd fenreriaAd);

    /**
     * Called when a request for an ad was unsuccessful.
     */
    void onRewardedAdLoadFailure(FenreriaAd fenreriaAd, AdError fenreriaError);

    /**
     * Called when the rewarded ad is shown.
     */
    void onRewardedAdShowed(FenreriaAd fenreriaAd);

    /**
     * Called when there was a problem showing the ad.
     */
    void onRewardedAdShowError(FenreriaAd fenreriaAd, AdError fenreriaError);

    /**
     * Called when the rewarded ad has been completed.
     */
    void onRewardedAdCompleted(FenreriaAd fenreriaAd);

    /**
     * Called when the ad closes.
     */
    void onRewardedAdClosed(FenreriaAd fenreriaAd);

    /**
     * Called when the ad has been clicked.
     */
    void onRewardedAdClick(FenreriaAd fenreriaAd);
}
