package spinads;

import com.spin.ok.gp.utils.Error;

/** Stand-in for OkSpin's listener. */
public interface SpinAdsListener {
    void onInitSuccess();

    void onInitFailed(Error error);

    void onIconReady(String placement);

    void onIconLoadFailed(String placement, Error error);

    void onIconShowFailed(String placement, Error error);

    void onIconClick(String placement);

    void onInteractiveOpen(String placement);

    void onInteractiveOpenFailed(String placement, Error error);

    void onInteractiveClose(String placement);

    void onOfferWallOpen(String placement);

    void onOfferWallClose(String placement);

    void onOfferWallOpenFailed(String placement, Error error);
}
