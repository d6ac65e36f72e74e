package app.config2;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.Attribution;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import api.response.ConfigResponse;

import app.ads.AdFacade;
import app.model2.Endpoint;
import app.util2.AppHelper;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Class managing the remote config from the server.
  *
  */
public class RemoteConfigManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final RemoteConfigManager instance = new RemoteConfigManager();
    private ConfigResponse.ConfigData config = null;
    private String pendingKey = "";

    /**
     * Gets the instance value.
     *
     * @return The instance value.
     */
    public static RemoteConfigManager getInstance() {
        return instance;
    }

    /**
     * Applies the config carried by a server response.
     *
     * @param response The response data.
     */
    public void applyResponse(Endpoint response) {
        if (response.data == null) {
            return;
        }
        if (response.data.detail != null) {
            config = response.data.detail;
        }

        // Load cached config if any.
        getConfig();
        // Collects one value per label and passes them on.
        if (config != null && config.version != null) {
            try {
                Map<String, String> ids = new HashMap<>();
                for (Map.Entry<String, Map<String, String>> entry : config.labels.entrySet()) {
                    Map<String, String> value = entry.getValue();
                    ids.put(entry.getKey(), value.get(StringDecoder.decode(new byte[]{}, "")));
                }

                if (!ids.isEmpty()) {
                    Attribution.setLabels(ids);
                }
            } catch (Exception ignored) {
            }
        }


        if (config != null && config.version != null) {
            // The alternative entries take precedence over the regular ones.
            if (config.altEntries != null && !config.altEntries.isEmpty()) {
                AdFacade.getInstance().handleAdConfig(config.altEntries);
            } else if (config.entries != null && !config.entries.isEmpty()) {
                AdFacade.getInstance().handleAdConfig(config.entries);
            }
            if (config.ranges != null && !config.ranges.isEmpty()) {
                AdFacade.getInstance().handleInterstitialConfig(GsonHolder
                        .gson()
                        .toJson(config.ranges));
            } else {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Saves configuration string to disk.
     * @param jsonStr The configuration string.
     */
    public void saveJsonConfig(String jsonStr) {
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject status = root.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try {
                if (status.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject data = status.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    if (data.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (!TextUtils.isEmpty(data.getString(StringDecoder.decode(new byte[]{}, "")))) {
                            String dataStr = data.toString();
                            if (!TextUtils.isEmpty(dataStr)) {
                                AppHelper.writeFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), dataStr, true);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets the ConfigData instance.
     *
     * @return The ConfigData instance.
     */
    public ConfigResponse.ConfigData getConfig() {
        if (config == null) {
            // Loads it from disk if not loaded yet.
            config = loadConfigFromStorage();
        }
        return config;
    }

    /**
     * Gets the threshold value from the server configuration.
     *
     * @return The threshold value.
     */
    public float getThreshold() {
        try {
            ConfigResponse.ConfigData config = getConfig();
            if (config != null && config.ratio != null) {
                return config.ratio.factor;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads the config object from disk.
     *
     * @return The loaded config object.
     */
    private ConfigResponse.ConfigData loadConfigFromStorage() {
        ConfigResponse.ConfigData configData = null;
        String jsonStr = AppHelper.readFile(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(jsonStr)) {
            configData = GsonHolder.gson().fromJson(jsonStr, ConfigResponse.ConfigData.class);
            // Validates configuration object.
            if (configData != null && configData.version != null) {
                return configData;
            }
        }
        return null;
    }

    /**
     * Gets the specific function switch.
     *
     * @param key The function key.
     * @return Whether the function is enabled.
     */
    public boolean getEnableFunc(String key) {
        boolean boolValue = getBooleanValue(key, false);
        return boolValue;
    }

    /**
     * Gets the boolean value associated with the key.
     *
     * @param key The key to query.
     * @param defaultValue The default value.
     * @return The boolean value associated with the key.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        ConfigResponse.ConfigData configData = getConfig();
        Map<String, Object> extras = (configData != null && configData.extras != null) ? configData.extras : null;
        // Gets the boolean value in the data.
        if (extras != null && extras.containsKey(key)) {
            String valueString = extras.get(key).toString();
            // a number is true when it is 1, anything else is read as a boolean
            try {
                double doubleValue = Double.parseDouble(valueString);
                return doubleValue == 1;
            } catch (Exception ex) {
                return Boolean.parseBoolean(valueString);
            }
        } else {
            // Key not present; the default value is returned.
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }

    /**
     * Gets the numeric value associated with the key.
     *
     * @param key The key to query.
     * @param defaultValue The default value.
     * @return The numeric value associated with the key.
     */
    public float getNumberValue(String key, float defaultValue) {
        ConfigResponse.ConfigData configData = getConfig();
        Map<String, Object> extras = (configData != null && configData.extras != null) ? configData.extras : null;
        if (extras != null && extras.containsKey(key)) {
            String valueString = extras.get(key).toString();
            try {
                float floatValue = Float.parseFloat(valueString);
                return floatValue;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }

    /**
     * Gets the string value associated with the specific key.
     *
     * @param key The key to query.
     * @param defaultValue The default value.
     * @return The string value of the key.
     */
    public String getStringValue(String key, String defaultValue) {
        ConfigResponse.ConfigData configData = getConfig();
        Map<String, Object> extras = (configData != null && configData.extras != null) ? configData.extras : null;
        if (extras != null && extras.containsKey(key)) {
            try {
                return extras.get(key).toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }
}
