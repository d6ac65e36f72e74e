package com.fenreria.sdk.core;

/** Stand-in for the Fenreria ad SDK's configuration: the app's key and secret. */
public class SdkConfiguration {
    private String appKey;
    private String appSecret;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class Builder {
        private final SdkConfiguration configuration = new SdkConfiguration();

        public Builder appKey(String appKey) {
            configuration.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            configuration.appSecret = appSecret;
            return this;
        }

        public SdkConfiguration build() {
            return configuration;
        }
    }
}
