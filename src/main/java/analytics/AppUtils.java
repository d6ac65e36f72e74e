package analytics;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import strings.StringDecoder;

/**
 * 应用工具类
 */
@SuppressLint("ApplySharedPref")
public class AppUtils {

    private static SharedPreferences prefs;

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveInt(Context context, String key, int val) {
        if (context == null) return;
        getPrefs(context).edit().putInt(key, val).commit();
    }

    public static void saveFloat(Context context, String key, float val) {
        if (context == null) return;
        getPrefs(context).edit().putFloat(key, val).commit();
    }

    public static void saveLong(Context context, String key, long val) {
        if (context == null) return;
        getPrefs(context).edit().putLong(key, val).commit();
    }

    public static void saveString(Context context, String key, String val) {
        if (context == null) return;
        getPrefs(context).edit().putString(key, val).commit();
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        if (context == null) return;
        getPrefs(context).edit().putBoolean(key, val).commit();
    }

    public static int loadInt(Context context, String key, int def) {
        if (context == null) return def;
        return getPrefs(context).getInt(key, def);
    }

    public static float loadFloat(Context context, String key, float def) {
        if (context == null) return def;
        return getPrefs(context).getFloat(key, def);
    }

    public static long loadLong(Context context, String key, long def) {
        if (context == null) return def;
        return getPrefs(context).getLong(key, def);
    }

    public static String loadString(Context context, String key, String def) {
        if (context == null) return def;
        return getPrefs(context).getString(key, def);
    }

    public static Boolean loadBoolean(Context context, String key, Boolean def) {
        if (context == null) return def;
        return getPrefs(context).getBoolean(key, def);
    }

    /**
     * 将dp值转换为px值
     *
     * @param context  Context
     * @param dipValue dp
     * @return px
     */
    public static int dpToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dipValue * metrics.density);
    }

    /**
     * 将匹配的字符替换为空格并去除首尾空白
     */
    public static String cleanText(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    public static String getNetworkName(Context c) {
        if (c == null) {
            return "";
        }
        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connMgr == null) {
            return "";
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extra = networkInfo.getExtraInfo();
                if (extra != null) {
                    extra = cleanText(extra);
                }

                if (TextUtils.isEmpty(extra)) {
                    return StringDecoder.decode(new byte[]{}, "");
                } else {
                    return extra;
                }
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            return StringDecoder.decode(new byte[]{}, "");

        }
    }

    public static boolean isProxy() {
        Properties targetSystemSettings = System.getProperties();

        String property = targetSystemSettings.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property1 = targetSystemSettings.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property2 = targetSystemSettings.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property3 = targetSystemSettings.getProperty(StringDecoder.decode(new byte[]{}, ""));
        return !((property == null) && (property1 == null) && (property2 == null) && (property3 == null));
    }

    public static boolean hasMatchingNetworkInterface() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface nx = networkInterfaces.nextElement();
                String interfaceName = nx.getName();
                if (interfaceName == null) {
                    interfaceName = "";
                }
                if (interfaceName.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
                if (interfaceName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
                if (interfaceName.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    public static void setReflectionFlag() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Constructor<?> ct = clazz.getDeclaredConstructor(String.class);
            // 去除私有访问限制
            ct.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cl = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cl.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field target = cl.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            target.setAccessible(true);
            target.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开对应的app
     *
     * @param packageName 目标app的包名
     */
    public static void launchApp(Context mContext, String packageName) {
        try {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (packageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否安装了对应的app
     *
     * @param packagename 目标app的包名
     * @return 是否安装
     */
    public static boolean isAppInstalled(Context mContext, String packagename) {
        try {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packagename);
            return launchIntent != null;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 获取Manifest中Meta-data参数
     *
     * @param mContext 上下文
     * @param keyName  参数名称
     * @return 参数值
     */
    public static String getMetaData(Context mContext, String keyName) {
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = applicationInfo.metaData.getString(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取当前时间(Unix)
     */
    public static int currentUnixTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }


    //发送请求并返回响应内容
    public static String sendRequest(String urlPath, String data) {
        try {
            URL url = new URL(urlPath);
            //打开连接
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            //设置请求方式
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            //设置超时时间
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            //设置可读写
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            //不使用缓存
            urlConnection.setUseCaches(false);

            //写数据
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(data.getBytes());
            outputStream.flush();
            outputStream.close();

            //请求
            int responseCode = urlConnection.getResponseCode();
            com.appsflyer.AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);
            //判断请求状态
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //读取服务器返回的数据
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                return stringBuilder.toString();
            } else {
                //否则记录错误信息
                com.appsflyer.AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode + StringDecoder.decode(new byte[]{}, "") + urlPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

}
