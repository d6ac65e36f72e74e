/*
 * Callbacks an ad manager fires on load, failure, display, hide, click and reward, for each
 * placement.
 */
package app.ads;

public interface AdEventListener {
    void onAdLoaded(String placement);
    void onAdLoadFailed(String placement);
    void onAdDisplayed(String placement);
    void onAdHidden(String placement);
    void onAdClicked(String placement);
    void onAdRewarded(String placement);
}
