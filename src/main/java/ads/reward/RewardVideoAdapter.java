/*
 * Adapts the static AdsSdk rewarded-video calls to the frequency limiter it extends. The
 * constructor installs an SDK listener that re-emits each event to this limiter's listener with
 * this adapter as the source, ignoring the ad object the SDK hands in. Only the shown event bumps
 * the counts, and it does so before notifying. onTrigger stores the label before asking the SDK to
 * show.
 */
package ads.reward;

import android.content.Context;

import ads.sdk.AdsSdk;
import app.frequency.FrequencyLimiter;
import app.frequency.FrequencyListener;

public class RewardVideoAdapter extends FrequencyLimiter {

	public RewardVideoAdapter(Context context, String s) {
		super(context, s);

		AdsSdk.setAdListener(new FrequencyListener() {

			@Override
			public void onAdShown(FrequencyLimiter ad) {
				incrementCounts();
				if (getListener() != null) {
					getListener().onAdShown(RewardVideoAdapter.this);
				}
			}

			@Override
			public void onAdRewarded(FrequencyLimiter ad) {
				if (getListener() != null) {
					getListener().onAdRewarded(RewardVideoAdapter.this);
				}
			}

			@Override
			public void onAdClicked(FrequencyLimiter ad) {
				if (getListener() != null) {
					getListener().onAdClicked(RewardVideoAdapter.this);
				}
			}

			@Override
			public void onAdClosed(FrequencyLimiter ad) {
				if (getListener() != null) {
					getListener().onAdClosed(RewardVideoAdapter.this);
				}
			}
		});
	}

	@Override
	public boolean isReady() {
		return AdsSdk.hasRewardedVideoAd("");
	}

	@Override
	public void onTrigger(String s) {
		setLabel(s);
		AdsSdk.showRewardedVideoAd(s);
	}
}
