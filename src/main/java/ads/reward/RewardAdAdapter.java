/*
 * Bridges a shared rewarded-ad manager into the frequency limiter it extends. The constructor
 * registers a callback on the manager singleton that relays display, reward, click and hide events
 * to this limiter's listener, naming this adapter as the source. Load and load-failure events are
 * ignored. onTrigger records the label, then asks the manager to show the video.
 */
package ads.reward;

import android.content.Context;

import app.ads.AdEventListener;
import app.ads.RewardedAdManager;
import app.frequency.FrequencyLimiter;

public class RewardAdAdapter extends FrequencyLimiter {

	public RewardAdAdapter(Context context, String name) {
		super(context, name);

		RewardedAdManager.getInstance().setListener(new AdEventListener() {

			@Override
			public void onAdLoaded(String source) {
			}

			@Override
			public void onAdDisplayed(String source) {
				// Counted before notifying, so a listener that reads the counts already sees this
				// display.
				incrementCounts();
				if (getListener() != null) {
					getListener().onAdShown(RewardAdAdapter.this);
				}
			}

			@Override
			public void onAdRewarded(String source) {
				if (getListener() != null) {
					getListener().onAdRewarded(RewardAdAdapter.this);
				}
			}

			@Override
			public void onAdClicked(String source) {
				if (getListener() != null) {
					getListener().onAdClicked(RewardAdAdapter.this);
				}
			}

			@Override
			public void onAdHidden(String source) {
				if (getListener() != null) {
					getListener().onAdClosed(RewardAdAdapter.this);
				}
			}

			@Override
			public void onAdLoadFailed(String source) {
			}
		});
	}

	@Override
	public void onTrigger(String name) {
		setLabel(name);

		RewardedAdManager.getInstance().showRewardedVideo(name);
	}

	@Override
	public boolean isReady() {
		return RewardedAdManager.getInstance().hasRewardedVideo("");
	}
};
