package com.fenreria.sdk.rewardedvideo;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

/**
 * Stand-in for the Fenreria ad SDK's rewarded video: there is no ad network here. It loads when asked, and a
 * shown ad goes through showed, completed and closed.
 */
public class RewardedVideoAd {
    private static final Map<String, RewardedVideoAd> INSTANCES = new HashMap<>();

    private final FenreriaAd ad;
    private RewardedVideoListener listener;
    private boolean ready;

    private RewardedVideoAd(String unitId) {
        ad = new FenreriaAd(unitId);
    }

    public static RewardedVideoAd getInstance(String unitId) {
        return INSTANCES.computeIfAbsent(unitId, RewardedVideoAd::new);
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onRewardedAdLoadSuccess(ad);
        });
    }

    public void show() {
        if (!ready) {
            listener.onRewardedAdShowError(ad, new AdError("not ready"));
            return;
        }
        ready = false;
        listener.onRewardedAdShowed(ad);
        listener.onRewardedAdCompleted(ad);
        listener.onRewardedAdClosed(ad);
    }
}
