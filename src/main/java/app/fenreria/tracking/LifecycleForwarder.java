/*
 * Links app lifecycle events to registration retries.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AppLifecycleListener;

public class LifecycleForwarder implements AppLifecycleListener {

    public final FenreRiaInitializer owner;

    public LifecycleForwarder(FenreRiaInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onForeground() {
        // Retries only after start finished collecting device info and while unregistered; once
        // onBackground has reset the count, the retry runs at once.
        if (owner.initialized && !owner.registerManager.isRegistered()) {
            owner.registerManager.scheduleRetry();
        }
    }

    @Override
    public void onBackground() {
        owner.registerManager.resetRetry();
    }
}
