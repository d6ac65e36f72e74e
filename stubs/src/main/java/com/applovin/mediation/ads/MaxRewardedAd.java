package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin MAX's rewarded ad: one per unit. */
public class MaxRewardedAd extends StandInAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // The activity argument is ignored in this stub, unlike AppLovin MAX.
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }
}
