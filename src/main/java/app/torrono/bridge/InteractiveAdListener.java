/*
 * Callbacks for interactive ad events, each tagged with the ad unit ID that raised it.
 */
package app.torrono.bridge;

import models.AdInfo;

public interface InteractiveAdListener {
    void onAdLoaded(String unitId);
    void onAdError(AdInfo error,String unitId);
    void onAdClick(String unitId);
    void onAdShown(String unitId);
    void onAdClose(String unitId);

}
