package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import java.util.List;
import java.util.Map;
import request.BaseRequest;

public class AppConfigRequest extends BaseRequest<AppConfigRequest.ConfigData> {

    public AppConfigRequest() {
        type = StringDecoder.decode(new byte[]{}, "");
        data = new ConfigData();
    }

    public static String defaultType = StringDecoder.decode(new byte[]{}, "");

    public static class ConfigData {
        @JsonName("")
        public String ver = StringDecoder.decode(new byte[]{}, "");

        @JsonName("")
        public AppInfo appInfo = new AppInfo();

        @JsonName("")
        public DeviceInfo deviceInfo = new DeviceInfo();

        @JsonName("")
        public List<String> tags;

        @JsonName("")
        public ConfigFlags flags;

        @JsonName("")
        public List<String> excludes;

        @JsonName("")
        public String region;

        @JsonName("")
        public boolean d;

        @JsonName("")
        public int retries;

        @JsonName("")
        public boolean primaryFlag;

        @JsonName("")
        public boolean secondaryFlag;

        @JsonName("")
        public int sdkVersion;

        @JsonName("")
        public String appId;
    }

    public static class AppInfo {
        @JsonName("")
        public String ver;

        @JsonName("")
        public String appName;

        @JsonName("")
        public String appPackage;

        @JsonName("")
        public String appVersionName;

        @JsonName("")
        public int buildCode;

        @JsonName("")
        public int sdkVersion;

        @JsonName("")
        public String appId;
        @JsonName("")
        public String carrier;
        @JsonName("")
        public String network;
        @JsonName("")
        public String language;
        @JsonName("")
        public String timezone;

        @JsonName("")
        public int width;

        @JsonName("")
        public String height;

        @JsonName("")
        public int density;
    }

    public static class DeviceInfo {

        @JsonName("")
        public String model;

        @JsonName("")
        public String osVersion;

        @JsonName("")
        public String brand;

        @JsonName("")
        public String locale;

        @JsonName("")
        public String deviceId;

        @JsonName("")
        public int screenWidth;

        @JsonName("")
        public Map<String, String> extras;
    }

    public static class ConfigFlags {
        @JsonName("")
        public boolean enabled;

        @JsonName("")
        public String key;
    }
}
