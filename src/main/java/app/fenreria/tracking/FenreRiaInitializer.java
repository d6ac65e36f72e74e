/*
 * Starts SDK setup in two stages. start records the SDK version and client string, then collects
 * device identifiers on an RxJava IO thread. Back on the Android main thread, it initializes
 * Chrome tabs support, marks the instance initialized and asks the register manager to send its
 * init request. The instance is the register manager's InitListener, and that manager reaches
 * initListener through it when registration succeeds.
 */
package app.fenreria.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.Installation;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.core.chrometabs.ChromeTabsManager;
import com.fenreria.sdk.core.utils.AppInfoUtils;
import com.fenreria.sdk.core.utils.MacUtil;
import com.fenreria.sdk.core.utils.PreferenceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Emitter;
import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

public class FenreRiaInitializer implements FenreRiaRegisterManager.InitListener {

    public final Application application;
    public final SdkInitializationListener initListener;
    public final FenreRiaRegisterManager registerManager;
    /**
     * Set only after device info is collected; LifecycleForwarder checks it before retrying
     * registration on foreground.
     */
    public boolean initialized = false;

    public FenreRiaInitializer(Application application,
                            SdkConfiguration configuration,
                            SdkInitializationListener listener) {
        this.application = application;
        this.initListener = listener;
        this.registerManager = new FenreRiaRegisterManager(application, configuration, this);
    }

    private void collectDeviceInfo(Context context, Emitter<Boolean> emitter) {

        Config.MAC = MacUtil.getMac(application);
        Config.ANDROID_ID = AppInfoUtils.getAndroidId(application);
        // Starts from the advertiser ID cached in preferences, which stands if the live lookup
        // below fails.
        Config.ADVERTISER_ID = PreferenceUtils.getString(context,
                "advertiser_id", null);

        // Keeps an existing user ID; only an empty one is replaced with the installation UUID, and
        // a null UUID leaves it unchanged.
        if (TextUtils.isEmpty(ConfigHelp.getUid(context))) {
            String uuid = Installation.uuid(context);
            if (uuid != null) {
                ConfigHelp.setUid(context, uuid);
            }
        }

        AdvertisingIdClient.Info info = null;
        try {
            // Blocking Play services lookup, which is why this runs on the IO scheduler; any
            // exception leaves info null.
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String gaid = info != null ? info.getId() : Config.ADVERTISER_ID;
        Config.ADVERTISER_ID = gaid;
        PreferenceUtils.putString(context, "advertiser_id", gaid);

        Log.i("", "FenreRia SDK\n======Build Info======\nVersion: 0.4.6\nTime: 2022-01-12 16:36:39\nCommit: e3a914a\n======Device Info======\nGAID: "
                + Config.ADVERTISER_ID + "\n======User Info======\nUserId: " + ConfigHelp.getUid(context));

        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onRegistered(Boolean b) {
        // Runs on the main thread because start observes the result there.
        ChromeTabsManager.initialize(application);

        initialized = true;
        registerManager.requestInit();
    }

    public final void start() {
        Config.VERSION = "0.4.6";
        // For example, Android 12 gives android_12.
        Config.CLIENT = "android_" + Build.VERSION.RELEASE;

        Context preferenceContext = application.getApplicationContext();
        Observable.<Boolean>create(emitter -> {
            collectDeviceInfo(preferenceContext, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onRegistered(result);
                });
    }
}
