package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for AppLovin MAX's interstitial. */
public class MaxInterstitialAd extends StandInAd {

    /**
     * The activity is dropped here; MAX shows the ad over it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
