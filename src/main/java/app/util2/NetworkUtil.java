/*
 * Gathers device, network and app-identity facts: connectivity state, screen size, manufacturer
 * and model, identifiers from Settings.Secure and tracking SDKs, a digest of the app's signing
 * certificate, and a root check. Many methods catch exceptions and fall back to a decoded default
 * string, false, -1, null or the empty string instead of throwing. Several methods take their
 * Context from AppGlobals rather than from a parameter, so they depend on that context being set.
 * getIdSuffix derives a one-character suffix by hashing the settings id and caches it in
 * AppHelper's encrypted storage, so later calls read the stored value.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import strings.StringDecoder;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Network and device identity helpers.
 */
public class NetworkUtil {

    /**
     * Lowercase table indexed by a nibble value from 0 to 15. toHexString uses it to map nibbles,
     * and isHexString uses it as the allowed character set.
     */
    protected static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Reads a Settings.Secure value under a decoded key. A null or empty result and any exception
     * all return the decoded default.
     */
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return (TextUtils.isEmpty(id)) ? StringDecoder.decode(new byte[]{}, "") : id;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        return AppHelper.normalizeSpaces(Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppHelper.normalizeSpaces(Build.MODEL);
    }

    /**
     * Delegates entirely to AppHelper.getNetworkType and returns its String result, separately
     * from the int getNetworkType below.
     */
    public static String getDeviceIdentifier(Context context) {
        return AppHelper.getNetworkType(context);
    }

    /**
     * Returns -1 when the service or an active network is missing; otherwise returns a
     * ConnectivityManager type constant such as TYPE_WIFI.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) return -1;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return -1;
        return info.getType();
    }

    /**
     * Runs three checks in order and stops at the first hit. First it looks for a substring in
     * Build.TAGS, then for the existence of any of ten file paths, then for whether a command
     * prints at least one output line.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        try {
            // An exception from File.exists is logged, the remaining paths are skipped, and
            // control falls through to the command check.
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] permissions = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        ArrayList<String> result = runCommand(permissions);
        // A null result means the command could not be started, and it counts as not rooted.
        return result != null && result.size() > 0;
    }

    /**
     * Returns null only when exec fails. Read errors are logged and the lines read so far are
     * returned. Reading stdout until end of stream blocks until the process closes its output;
     * only then is the process destroyed.
     */
    private static ArrayList<String> runCommand(String[] commands) {
        ArrayList<String> result = new ArrayList<>();
        Process process;
        try {
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            return null;
        }
        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        process.destroy();
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null) return false;
        NetworkInfo active = manager.getActiveNetworkInfo();
        if (active == null) return false;
        if (!active.isAvailable()) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null
                        && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] networks = manager.getAllNetworkInfo();
            if (networks == null) {
                return false;
            }
            for (NetworkInfo info : networks) {
                if (info.isConnected()) return true;
            }
        }
        return false;
    }

    /**
     * getRealMetrics includes system decoration areas. Width and height are joined with a decoded
     * separator.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    /**
     * Same lookup as getAndroidId, but with the AppGlobals context. A null context throws inside
     * the try and yields the default.
     */
    public static String getSettingsAndroidId() {
        try {
            Context context = com.appsflyer.AppGlobals.getContext();
            String id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return (TextUtils.isEmpty(id)) ? StringDecoder.decode(new byte[]{}, "") : id;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Reads a cached value from AppHelper's encrypted storage, with the empty string as the
     * default.
     */
    public static String getCachedDeviceId() {
        Context context = com.appsflyer.AppGlobals.getContext();
        return AppHelper.getEncryptedString(context, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Builds a two-entry map of the Adjust id and the settings id under decoded keys. It returns
     * null only when an exception is caught.
     */
    public static Map<String, String> getTrackingIds() {
        try {
            String adjustId = Adjust.getAdid();
            String settingsAndroidId = getSettingsAndroidId();

            Map<String, String> attributions = new HashMap<>();
            attributions.put(StringDecoder.decode(new byte[]{}, ""), adjustId);
            attributions.put(StringDecoder.decode(new byte[]{}, ""), settingsAndroidId);
            return attributions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(com.appsflyer.AppGlobals.getContext());
    }

    /**
     * Returns the empty string for debug builds or when there is no context. Otherwise it reads
     * the first signing certificate, parses it with a decoded certificate type, digests its
     * encoding and returns the digest. An exception not caught by an inner block also ends in the
     * empty string.
     */
    public static String getAppSignatureHash() {
        if (AppInfo.isDebug(com.appsflyer.AppGlobals.getContext())) {
            return "";
        }
        try {
            Context context = com.appsflyer.AppGlobals.getContext();
            if (context == null) {
                return "";
            }

            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Signature signature = packageInfo.signatures[0];
            byte[] signatureBytes = signature.toByteArray();

            InputStream input = new ByteArrayInputStream(signatureBytes);
            CertificateFactory certFactory = null;
            try {
                certFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate certificate = null;
            try {
                certificate = (X509Certificate) certFactory.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            String hexString = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = messageDigest.digest(certificate.getEncoded());
                // Encoded as Base64 without line breaks rather than as hex.
                hexString = android.util.Base64.encodeToString(publicKey, android.util.Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * getBytes uses the platform default charset, so non-ASCII text can hash differently under
     * another charset.
     */
    public static String hashString(String message) {
        return hashBytes(message.getBytes());
    }

    public static String hashBytes(byte[] input) {
        return toHexString(digest(input));
    }

    private static byte[] digestString(String input) {
        return digest(input.getBytes());
    }

    /**
     * The algorithm name is decoded. On NoSuchAlgorithmException the input bytes are returned
     * undigested.
     */
    private static byte[] digest(byte[] input) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(input);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = input;
        }
        return result;
    }

    /**
     * Each byte becomes two characters, high nibble first. 0x3F gives "3f", and -1 (0xFF) gives
     * "ff" because the mask drops the sign-extended bits left by the shift.
     */
    private static String toHexString(byte[] data) {
        char[] buffer = HEX_DIGITS;

        int length = data.length;

        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; ++i) {
            sb.append(buffer[(data[i] >>> 4) & 0x0f]);
            sb.append(buffer[data[i] & 0x0f]);
        }

        return sb.toString();
    }

    /**
     * Reads the cached suffix first. When it is empty, the method hashes the settings id, keeps
     * only the last hex character (a hash ending in "a7" gives "7"), and stores it so later calls
     * return the same value.
     */
    public static String getIdSuffix() {
        Context context = com.appsflyer.AppGlobals.getContext();
        String idSuffix = AppHelper.getEncryptedString(context, StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(idSuffix)) {
            String androidId = getSettingsAndroidId();
            String androidIdHash = hashString(androidId);
            if (TextUtils.isEmpty(androidIdHash)) {
                return "";
            }
            idSuffix = androidIdHash.substring(androidIdHash.length() - 1).toLowerCase();
            AppHelper.putEncryptedString(context, StringDecoder.decode(new byte[]{}, ""), idSuffix);
        }
        return idSuffix;
    }

    /**
     * Accepts null, empty, or one or two characters that all appear in HEX_DIGITS. Uppercase
     * letters fail because the table is lowercase: "7" and "a0" pass, while "A0" and "abc" fail.
     */
    public static boolean isHexString(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (str.length() > 2) {
            return false;
        }
        String hexStr = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < str.length(); ++i) {
            if (!hexStr.contains(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
}
