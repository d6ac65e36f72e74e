/*
 * Starts the app's services in a fixed order when the process starts. Services and ads come first,
 * then ad networks with an empty id map. The mode then picks one of two connection and billing
 * stacks. A network callback and a package receiver are registered for the process's whole life,
 * and both feed into the same facade.
 */
package com.nomnom.mlink;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.appsflyer.AppGlobals;

import java.util.HashMap;

import app.ads.AdFacade;
import app.connection.AppContext;
import app.core.EventRouter;
import app.core.ServerApi;
import app.core.ServerClock;
import app.download2.PackageAddedReceiver;
import app.service.AppServiceFacade;
import app.session.ConnectionManager;

/**
 * The application: its onCreate is the app's start.
 */
public class MLApplication extends Application {

    public static Context getAppContext() {
        return AppGlobals.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppServiceFacade facade = AppServiceFacade.getInstance();
        facade.init(this);
        facade.initAds(this);
        // the ad networks' ids are the app's settings; none are set here
        AdFacade.getInstance().init(this, new HashMap<>());
        // Alt mode runs ConnectionManager with billing2, while the other mode runs EventRouter,
        // ServerClock, AppContext, core billing and ServerApi; within each branch, init runs in
        // the order shown.
        if (facade.isAltMode()) {
            ConnectionManager.getInstance().init();
            app.billing2.BillingManager.getInstance().init();
        } else {
            EventRouter.getInstance().init();
            ServerClock.getInstance().init();
            AppContext.getInstance().init();
            app.core.BillingManager.getInstance().init();
            ServerApi.getInstance().init();
        }
        // registerDefaultNetworkCallback needs API 24. Gaining and losing the default network both
        // trigger the same facade call, and the callback is never unregistered.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                facade.onNetworkChanged();
            }

            @Override
            public void onLost(Network network) {
                facade.onNetworkChanged();
            }
        });
        // Package broadcasts carry a package: data URI, so the filter needs that scheme or no
        // broadcast would match.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        // From API 33 the flag form is used, and marking the receiver exported lets system
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new PackageAddedReceiver(), packages, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(new PackageAddedReceiver(), packages);
        }
    }
}
