package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for an AppLovin MAX full-screen ad: there is no ad network here. It loads when asked (or fails,
 * for the units a test has named in {@link #failLoads}), and a shown ad goes through displayed, its revenue, rewarded
 * for a rewarded ad, and hidden.
 */
public class StandInAd {

    static final Set<String> FAILING = new HashSet<>();

    final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** For tests only: the units whose stand-in ads and banners fail to load; none when called with none. */
    public static void failLoads(String... adUnitIds) {
        FAILING.clear();
        FAILING.addAll(Arrays.asList(adUnitIds));
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        MaxAd ad = new MaxAd(adUnitId);
        handler.post(() -> {
            if (FAILING.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
            } else {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd(adUnitId);
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError("not ready"));
            return;
        }
        ready = false;
        // All show callbacks fire synchronously inside showAd here, unlike MAX, which calls them
        // while the full-screen ad runs.
        listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
            rewarded.onRewardedVideoStarted(ad);
            rewarded.onRewardedVideoCompleted(ad);
            rewarded.onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
