/*
 * Adapts FrequencyLimiter into a counter with x and y setters: setX sets the base's total limit,
 * and setY sets its loop count.
 */
package core;

import android.content.Context;

import app.frequency.FrequencyLimiter;

/**
 * A persisted show counter for an icon ad: x shows in all, y in a session.
 */
public class ContextComponent extends FrequencyLimiter {

    public ContextComponent(Context context, String placement) {
        super(context, placement);
    }

    @Override
    public boolean isReady() {
        // Always reports ready and ignores triggers, so only the base class's counts stand between
        // a caller and a show.
        return true;
    }

    @Override
    public void onTrigger(String sourceType) {
    }

    public void setX(int maxTotal) {
        setMaxTotal(maxTotal);
    }

    public void setY(int maxPerSession) {
        setLoopCount(maxPerSession);
    }

    public void recordShow() {
        // Each recorded show goes to the base class's incrementCounts.
        incrementCounts();
    }
}
