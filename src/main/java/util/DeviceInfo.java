/*
 * Static getters that return device, network, display and locale facts as strings or ints. Most
 * delegate to AppInfo, NetworkUtil or AppHelper. The locale getters and the currency lookup all
 * read the cached locale field. Telephony reads go through one TelephonyManager helper.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.appsflyer.AppGlobals;

import java.util.Currency;
import java.util.Locale;

import app.util2.AppHelper;
import app.util2.AppInfo;
import app.util2.NetworkUtil;

/**
 * Device facts for the game's script. The locale is read once and again on refresh().
 */
public class DeviceInfo {

    private static Locale locale = Locale.getDefault();

    public static void refresh() {
        locale = Locale.getDefault();
    }

    public static String getOsVersion() {
        return AppInfo.getSystemVersion();
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns 1 when NetworkUtil reports root, otherwise 0.
     */
    public static int isRoot() {
        return NetworkUtil.isRooted() ? 1 : 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return NetworkUtil.getManufacturer();
    }

    public static String getModel() {
        return NetworkUtil.getModel();
    }

    public static String getDeviceId() {
        return NetworkUtil.getAndroidId(AppGlobals.getContext());
    }

    // the subscriber id, empty where the app may not read it
    public static String getImsi(Activity activity) {
        // Without phone-state permission getSubscriberId throws SecurityException; that and any
        // other exception give an empty string, as does a null id.
        try {
            String imsi = telephony(activity).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    // the network operator (MCC and MNC)
    public static String getNetworkConfig() {
        // No catch here, unlike getImsi; a null operator becomes an empty string.
        String operator = telephony(AppGlobals.getContext()).getNetworkOperator();
        return operator == null ? "" : operator;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getNetworkType(Activity activity) {
        return AppHelper.getNetworkType(activity);
    }

    public static String getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the full display including system bars, giving text such as
        // "1080x2400".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getPackageName(Context context) {
        return AppInfo.getPackageName(context);
    }

    /**
     * The activity argument is not read.
     */
    public static String getPgSha(Activity activity) {
        return NetworkUtil.getAppSignatureHash();
    }

    public static String getLanguage() {
        return locale.getLanguage();
    }

    public static String getLangCode() {
        // toLanguageTag gives the hyphenated form, for example "zh-CN", while getLocale's toString
        // gives "zh_CN".
        return locale.toLanguageTag();
    }

    public static String getCountry() {
        return locale.getCountry();
    }

    public static String getLocale() {
        return locale.toString();
    }

    public static String getCurrency() {
        Currency currency = currency();
        return currency == null ? "" : currency.getCurrencyCode();
    }

    public static String getCurrencySymbol() {
        Currency currency = currency();
        // The symbol follows the cached locale: USD under en_US gives "$".
        return currency == null ? "" : currency.getSymbol(locale);
    }

    private static Currency currency() {
        try {
            // Throws IllegalArgumentException for a locale with no country, such as plain "en";
            // that becomes null here and an empty string in both callers.
            return Currency.getInstance(locale);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
