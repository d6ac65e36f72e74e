package callbacks;

import models.AdInfo;

/** Stand-in for the TorroNo ad SDK's ad listener. */
public interface AdLoadListener {
    void onAdLoaded();

    void onAdError(AdInfo info);

    void onAdShown();

    void onAdClick();

    void onAdClose();
}
