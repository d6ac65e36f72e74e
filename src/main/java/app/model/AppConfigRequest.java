/*
 * Models a configuration request. The constructor sets the inherited type from a decoded string
 * and installs a new ConfigData. That ConfigData starts with a decoded ver string and fresh
 * AppInfo and DeviceInfo objects. The nested classes are plain public-field holders, each field
 * carrying the Ignore annotation, and every field without an initializer keeps its Java default
 * (null, zero or false) until a caller assigns it.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import java.util.List;
import java.util.Map;
import request.BaseRequest;

/**
 * BaseRequest is parameterised with ConfigData, so the inherited data field holds that type; both
 * type and data are assigned after the superclass constructor has run.
 */
public class AppConfigRequest extends BaseRequest<AppConfigRequest.ConfigData> {

    public AppConfigRequest() {
        type = StringDecoder.decode(new byte[]{}, "");
        data = new ConfigData();
    }

    /**
     * Decoded once when the class loads; the constructor decodes its own string for type rather
     * than reading this field.
     */
    public static String defaultType = StringDecoder.decode(new byte[]{}, "");

    public static class ConfigData {
        @Ignore("")
        public String ver = StringDecoder.decode(new byte[]{}, "");

        /**
         * appInfo and deviceInfo are created eagerly, so callers can fill their fields directly
         * without a null check.
         */
        @Ignore("")
        public AppInfo appInfo = new AppInfo();

        @Ignore("")
        public DeviceInfo deviceInfo = new DeviceInfo();

        /**
         * tags, flags, excludes and region start as null, so anything reading them must handle
         * null until they are set.
         */
        @Ignore("")
        public List<String> tags;

        @Ignore("")
        public ConfigFlags flags;

        @Ignore("")
        public List<String> excludes;

        @Ignore("")
        public String region;

        @Ignore("")
        public boolean d;

        @Ignore("")
        public int retries;

        @Ignore("")
        public boolean primaryFlag;

        @Ignore("")
        public boolean secondaryFlag;

        @Ignore("")
        public int sdkVersion;

        @Ignore("")
        public String appId;
    }

    public static class AppInfo {
        @Ignore("")
        public String ver;

        @Ignore("")
        public String appName;

        @Ignore("")
        public String appPackage;

        @Ignore("")
        public String appVersionName;

        @Ignore("")
        public int buildCode;

        @Ignore("")
        public int sdkVersion;

        @Ignore("")
        public String appId;
        @Ignore("")
        public String carrier;
        @Ignore("")
        public String network;
        @Ignore("")
        public String language;
        @Ignore("")
        public String timezone;

        /**
         * width is an int while height below is a String, so the two are filled with different
         * types.
         */
        @Ignore("")
        public int width;

        @Ignore("")
        public String height;

        @Ignore("")
        public int density;
    }

    public static class DeviceInfo {

        @Ignore("")
        public String model;

        @Ignore("")
        public String osVersion;

        @Ignore("")
        public String brand;

        @Ignore("")
        public String locale;

        @Ignore("")
        public String deviceId;

        @Ignore("")
        public int screenWidth;

        @Ignore("")
        public Map<String, String> extras;
    }

    /**
     * ConfigData never creates one of these, so its flags field stays null until a ConfigFlags is
     * assigned.
     */
    public static class ConfigFlags {
        @Ignore("")
        public boolean enabled;

        @Ignore("")
        public String key;
    }
}
