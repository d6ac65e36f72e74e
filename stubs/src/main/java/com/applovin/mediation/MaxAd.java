package com.applovin.mediation;

/** Stand-in for AppLovin MAX's ad: its unit, a stand-in network and no revenue. */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /**
     * Always 0 here; MAX reports the ad's estimated revenue.
     */
    public double getRevenue() {
        return 0;
    }
}
