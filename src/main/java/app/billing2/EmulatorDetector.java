/*
 * Singleton that answers questions about the device from build constants, the app's debug flag and
 * a root check.
 */
package app.billing2;

import android.os.Build;

import com.appsflyer.AppGlobals;

import app.util2.AppInfo;
import app.util2.NetworkUtil;

/**
 * The device's environment: an emulator, a rooted device, a debuggable build.
 */
public class EmulatorDetector {

    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    /**
     * True when any one build constant matches a known emulator pattern, such as a fingerprint
     * that starts with generic.
     */
    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }

    public boolean isDebuggable() {
        return AppInfo.isDebug(AppGlobals.getContext());
    }

    // a real device: tracking is supported
    public boolean isSupported() {
        return !isEmulator();
    }

    // a real device that is not rooted
    public boolean isSafe() {
        // Both checks must pass, so either an emulator or a rooted device makes this false.
        return !isEmulator() && !NetworkUtil.isRooted();
    }

    // a release build, which tells the server of its device
    public boolean isAllowed() {
        return !isDebuggable();
    }
}
