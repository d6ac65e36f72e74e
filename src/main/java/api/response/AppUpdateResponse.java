/*
 * Declares the shape of an app-update payload as plain holder classes with public fields and no
 * behaviour. AppConfig is the payload type passed to api.BaseRequest. It links to UpdateInfo and
 * DownloadInfo, declared here, and to BundleResponse.Bundle2 and ConfigResponse.ConfigData from
 * sibling files, so a change to those types also changes this payload. Every field in the file
 * carries @Ignore with an empty value.
 */
package api.response;

import annotations.Ignore;

/**
 * The type argument ties the payload of this response to AppConfig.
 */
public class AppUpdateResponse extends api.BaseRequest<AppUpdateResponse.AppConfig> {

    /**
     * Top-level payload that mixes scalars, untyped Object slots and nested structures; the Object
     * fields carry no static type, so callers must cast them.
     */
    public static class AppConfig {
        @Ignore("")
        public BundleResponse.Bundle2 download = null;
        @Ignore("")
        public String title;
        @Ignore("")
        public boolean flag;
        @Ignore("")
        public Object payload;
        @Ignore("")
        public int count;
        @Ignore("")
        public int level;
        @Ignore("")
        public String summary;
        @Ignore("")
        public String detail;
        @Ignore("")
        public String tag;
        @Ignore("")
        public String caption;
        @Ignore("")
        public Object options;
        @Ignore("")
        public String source;
        @Ignore("")
        public float scale;
        @Ignore("")
        public int height;
        @Ignore("")
        public int mode;
        @Ignore("")
        public int state;
        @Ignore("")
        public Object metadata;
        @Ignore("")
        public String target;
        @Ignore("")
        public ConfigResponse.ConfigData update;
        /**
         * Explicitly null by default; callers should treat a missing value and null alike.
         */
        @Ignore("")
        public String extra = null;
        @Ignore("")
        public int interval;
        /**
         * Nested version and update details; null until set.
         */
        @Ignore("")
        public UpdateInfo info;
        @Ignore("")
        public String channel;
        @Ignore("")
        public String note;
        /**
         * Archive details for the download; null until set.
         */
        @Ignore("")
        public DownloadInfo downloadInfo;
        @Ignore("")
        public String reference;
        @Ignore("")
        public int width;
    }

    /**
     * Update descriptor with the version string, note text, two boolean switches, an md5 string
     * and the path and url strings.
     */
    public static class UpdateInfo {
        @Ignore("")
        public String ver;
        @Ignore("")
        public String updateNote;
        @Ignore("")
        public boolean forced;
        @Ignore("")
        public boolean required;
        @Ignore("")
        public String md5;
        @Ignore("")
        public String path;
        @Ignore("")
        public String url;
        @Ignore("")
        public boolean enabled;
    }

    /**
     * fileSize is an int, so it holds sizes only up to Integer.MAX_VALUE.
     */
    public static class DownloadInfo {
        @Ignore("")
        public String name;
        @Ignore("")
        public String zip;
        @Ignore("")
        public int fileSize;
        @Ignore("")
        public int versionCode;
    }
}
