/*
 * Callbacks for a limiter's life cycle and ad events, each given the limiter concerned. Every
 * method has an empty default, so an implementer overrides only the events it needs.
 */
package app.frequency;

public interface FrequencyListener {
    default void onStart(FrequencyLimiter frequencyLimiter) {}
    default void onReset(FrequencyLimiter frequencyLimiter) {}
    default void onNearLimit(FrequencyLimiter frequencyLimiter) {}
    default void onLimited(FrequencyLimiter frequencyLimiter) {}
    default void onAdLoaded(FrequencyLimiter frequencyLimiter) {}
    default void onAdShown(FrequencyLimiter frequencyLimiter) {}
    default void onAdRewarded(FrequencyLimiter frequencyLimiter) {}
    default void onAdClicked(FrequencyLimiter frequencyLimiter) {}
    default void onAdClosed(FrequencyLimiter frequencyLimiter) {}
}
