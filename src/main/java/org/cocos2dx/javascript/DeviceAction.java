/*
 * Static helpers for device-level work: building an encoded device and locale payload, re-encoding
 * stored data decrypted with a key derived from the package name, exiting, toasts, vibration and
 * hashing the bundled script asset. getDevice and loadData both assemble a map, serialize it with
 * JSONObject and pass the text through PayloadCodec.encode. getDevice also includes the result of
 * getJSCMD5. Methods that need a Context use ActivityHolder's current activity, so they must run
 * while one is held.
 */
package org.cocos2dx.javascript;

import android.os.Vibrator;

import com.nomnom.mlink.MLApplication;

import util.ActivityHolder;
import util.CipherUtil;
import util.DeviceInfo;
import util.Logger;
import util.PayloadCodec;
import util.ToastUtil;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取设备信息
 */

public class DeviceAction {

    public static String getDevice() throws Exception{
        Map<String, Object> map = new HashMap<>();
        String osver = DeviceInfo.getOsVersion();
        int root = DeviceInfo.isRoot();
        String model = DeviceInfo.getBrand();
        String imsi = DeviceInfo.getImsi(ActivityHolder.getActivity());
        String netconfig = DeviceInfo.getNetworkConfig();
        String deviceId = DeviceInfo.getDeviceId();
        // refresh runs after the first six values are read and before the rest, so only the later
        // DeviceInfo reads come after it.
        DeviceInfo.refresh();
        int sdk = DeviceInfo.getApiLevel();
        String lang = DeviceInfo.getLanguage();
        String manu = DeviceInfo.getManufacturer();
        String models = DeviceInfo.getModel();
        String network = DeviceInfo.getNetworkType(ActivityHolder.getActivity());
        String resolution = DeviceInfo.getResolution(ActivityHolder.getActivity());

        map.put("", sdk);
        map.put("", osver);
        map.put("lang", lang);
        map.put("", manu);
        map.put("model", models);
        map.put("network", network);
        map.put("resolution", resolution);
        map.put("root", root);
        map.put("", model);
        map.put("imsi", imsi);
        map.put("network_config", netconfig);
        map.put("", deviceId);
        // The same version literal is written in loadData; keep the two in step.
        map.put("", "1.0.8");
        map.put("uid", "");
        // Current time in milliseconds since the epoch, stored as a string rather than a number.
        map.put("", String.valueOf(new Date().getTime()));
        map.put("pg_sha", DeviceInfo.getPgSha(ActivityHolder.getActivity()));
        // getJSCMD5 returns null if the asset cannot be read or hashed.
        map.put("", getJSCMD5());

        map.put("private", false);
        map.put("isWawa", 1);
        map.put("channel", "wawa");

        map.put("langCode", DeviceInfo.getLangCode());
        map.put("country", DeviceInfo.getCountry());
        map.put("local", DeviceInfo.getLocale());
        map.put("currencySymbol", DeviceInfo.getCurrencySymbol());
        map.put("currency", DeviceInfo.getCurrency());

        String printInfo = new JSONObject(map).toString();
        return PayloadCodec.encode(printInfo);
    }

    public static String loadData() {
        String str = DeviceInfo.getPackageName(MLApplication.getAppContext());
        // Key is the first 8 characters of the package name, e.g. "com.example.app" gives
        // "com.exam". A name shorter than 8 characters gives an empty key.
        String key = str.length() >= 8 ? str.substring(0, 8) : "";
        // getBytes uses the platform default charset.
        byte[] KEYS = key.getBytes();
        final String EMPTY_VECTOR = "";
        // The decrypted text must be a JSON object. Otherwise the JSONObject constructor throws
        // and the method returns an empty string.
        String data = CipherUtil.decrypt(KEYS, EMPTY_VECTOR);
        try {
            JSONObject jsonData = new JSONObject(data);
            HashMap<String, Object> map = new HashMap<>();

            Iterator it = jsonData.keys();
            while (it.hasNext()) {
                String k = String.valueOf(it.next().toString());
                Object v = jsonData.get(k);
                // Every stored value is flattened to its string form, so a stored 3 becomes "3".
                map.put(k, v.toString());
            }

            // These puts come after the copy loop, so they replace any stored entries with the
            // same keys.
            map.put("deviceID", DeviceInfo.getDeviceId());
            map.put("", str);
            map.put("", "1.0.8");
            map.put("isWawa", 1);
            map.put("private", false);
            map.put("channel", "wawa");
            return PayloadCodec.encode(new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("SystemUtil", "");
            return "";
        }
    }

    public static void saveData(String configId, String marketId, String pushId, String referId) {

    }

    //退出游戏
    public static void exit() {
        // Ends the whole process at once with status 0. No activity lifecycle callbacks run.
        System.exit(0);
    }

    //toast 交互
    public static void toast(String content) {
        ToastUtil.show(content);
    }
    //调用手机震动
    public static void vibrator(int time, int number) {
        Vibrator vibrator = (Vibrator) ActivityHolder.getActivity().getSystemService(ActivityHolder.getActivity().VIBRATOR_SERVICE);
        // Zero delay, then vibrate for time milliseconds. Repeat index -1 plays the pattern once.
        // For example, time=300 gives a single 300 ms buzz.
        long []pattern={0,time};
        vibrator.vibrate(pattern,-1);
    }

    /**
     * 获取JS资源的摘要值
     */
    public static String getJSCMD5(){
        MessageDigest messagedigest;
        int byteCount;
        // The asset is fed to the digest in 1024-byte chunks, so it is never held in memory whole.
        byte[] buffer = new byte[1024];
        InputStream in;
        try {
            messagedigest = MessageDigest.getInstance("");
            in = ActivityHolder.getActivity().getResources().getAssets().open("src/project.jsc");
            while((byteCount = in.read(buffer,0,1024)) != -1){
                messagedigest.update(buffer, 0, byteCount);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a digest
        // beginning with byte 0x0a yields a string starting with "a", shorter than twice the
        // digest length.
        BigInteger bigInt = new BigInteger(1,messagedigest.digest());
        return bigInt.toString(16);
    }
}
