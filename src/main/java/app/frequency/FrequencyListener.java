package app.frequency;

public interface FrequencyListener {
    void onStart(FrequencyLimiter frequencyLimiter);
    void onReset(FrequencyLimiter frequencyLimiter);
    void onNearLimit(FrequencyLimiter frequencyLimiter);
    void onLimited(FrequencyLimiter frequencyLimiter);
}
