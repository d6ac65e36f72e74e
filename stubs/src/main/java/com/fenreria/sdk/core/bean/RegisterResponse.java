package com.fenreria.sdk.core.bean;

import com.google.gson.JsonElement;

/** Stand-in for the Fenreria ad SDK's registration answer: the user id, and no publisher or log info. */
public class RegisterResponse {
    private final String uid;

    public RegisterResponse(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public JsonElement getPublisherFlag() {
        return null;
    }

    public String getPublisherName() {
        return null;
    }

    public EasyLogInfo getEasyLogInfo() {
        return null;
    }

    public static class EasyLogInfo {
        private String scheme;
        private String host;
        private String path;
        private String secret;
        private String key;

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getSecret() {
            return secret;
        }

        public String getKey() {
            return key;
        }
    }
}
