package com.fenreria.sdk.core;

import android.app.Application;
import android.content.Context;

import app.fenreria.tracking.FenreRiaInitializer;
import app.fenreria.tracking.FenreRiaStatsConfig;
import app.fenreria.tracking.LifecycleForwarder;
import app.stats.MemoryStatsStore;
import com.fenreria.sdk.core.stat.StatsHelper;

/**
 * Stand-in for the Fenreria ad SDK's entry: initialize creates and starts the app's FenreRiaInitializer,
 * forwards the app's foreground changes to it, and keeps the stats helper over its config and a store.
 */
public class FenreRiaSdk {
    private static final FenreRiaSdk INSTANCE = new FenreRiaSdk();

    private final AppLifecycle appLifecycle = new AppLifecycle();
    private String processName;
    private StatsHelper statsHelper;

    public static FenreRiaSdk getInstance() {
        return INSTANCE;
    }

    public static void initialize(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        Application application = (Application) context.getApplicationContext();
        FenreRiaInitializer initializer = new FenreRiaInitializer(application, configuration, listener);
        INSTANCE.processName = application.getPackageName();
        INSTANCE.appLifecycle.addListener(new LifecycleForwarder(initializer));
        application.registerActivityLifecycleCallbacks(INSTANCE.appLifecycle);
        INSTANCE.statsHelper = new StatsHelper(new FenreRiaStatsConfig(initializer), new MemoryStatsStore());
        initializer.start();
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }

    public String getAppProcessName() {
        return processName;
    }

    public StatsHelper getStatsHelper() {
        return statsHelper;
    }
}
