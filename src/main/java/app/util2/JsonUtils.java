/*
 * Lenient getters for org.json objects that return the named value when the key exists and
 * converts to the requested type, and the caller's default otherwise. Every method has the same
 * shape: a has() check, a typed get, and a catch-all that turns any exception into the default.
 */
package app.util2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A null jsonObject also yields defaultValue, because the NullPointerException from has() is
     * thrown inside the try. A present key whose value cannot convert, such as "abc", throws
     * JSONException and likewise falls back; org.json coerces numeric strings such as "42" to 42.
     */
    public static int getInt(JSONObject jsonObject, String name, int defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getInt(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    /**
     * Same shape as getInt, so a missing key, a null object or an unconvertible value all return
     * defaultValue.
     */
    public static long getLong(JSONObject jsonObject, String name, long defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getLong(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    public static double getDouble(JSONObject jsonObject, String name, double defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getDouble(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String name, boolean defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getBoolean(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String name, String defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getString(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    /**
     * A key holding a value of another type, such as a string, makes getJSONArray throw, and the
     * catch returns defaultValue.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject , String name, JSONArray defaultValue) {
        try {
            if (jsonObject.has(name)) {
                return jsonObject.getJSONArray(name);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    /**
     * As with getJSONArray, only a stored object is returned; any other type yields defaultValue.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject , String name, JSONObject defaultValue) {

        try {
            if (jsonObject.has(name)) {
                return jsonObject.getJSONObject(name);
            }
        } catch (Exception ignore) {
        }

        return defaultValue;
    }
}
