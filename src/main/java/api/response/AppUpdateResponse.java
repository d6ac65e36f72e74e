package api.response;

import annotations.JsonName;

public class AppUpdateResponse extends api.BaseResponse<AppUpdateResponse.AppConfig> {

    public static class AppConfig {
        @JsonName("")
        public BundleResponse.BundleData download = null;
        @JsonName("")
        public String title;
        @JsonName("")
        public boolean flag;
        @JsonName("")
        public Object payload;
        @JsonName("")
        public int count;
        @JsonName("")
        public int level;
        @JsonName("")
        public String summary;
        @JsonName("")
        public String detail;
        @JsonName("")
        public String tag;
        @JsonName("")
        public String caption;
        @JsonName("")
        public Object options;
        @JsonName("")
        public String source;
        @JsonName("")
        public float scale;
        @JsonName("")
        public int height;
        @JsonName("")
        public int mode;
        @JsonName("")
        public int state;
        @JsonName("")
        public Object metadata;
        @JsonName("")
        public String target;
        @JsonName("")
        public ConfigResponse.ConfigData update;
        @JsonName("")
        public String extra = null;
        @JsonName("")
        public int interval;
        @JsonName("")
        public UpdateInfo info;
        @JsonName("")
        public String channel;
        @JsonName("")
        public String note;
        @JsonName("")
        public DownloadInfo downloadInfo;
        @JsonName("")
        public String reference;
        @JsonName("")
        public int width;
    }

    public static class UpdateInfo {
        @JsonName("")
        public String ver;
        @JsonName("")
        public String updateNote;
        @JsonName("")
        public boolean forced;
        @JsonName("")
        public boolean required;
        @JsonName("")
        public String md5;
        @JsonName("")
        public String path;
        @JsonName("")
        public String url;
        @JsonName("")
        public boolean enabled;
    }

    public static class DownloadInfo {
        @JsonName("")
        public String name;
        @JsonName("")
        public String zip;
        @JsonName("")
        public int fileSize;
        @JsonName("")
        public int versionCode;
    }
}
