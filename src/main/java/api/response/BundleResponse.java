package api.response;

import android.text.TextUtils;

import annotations.JsonName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ServerClock;

public class BundleResponse extends api.BaseResponse<BundleResponse.BundleWrapper> {

    public static class BundleWrapper {
        @JsonName("")
        public BundleData bundle;
    }

    public static class BundleData {
        @JsonName("")
        public List<CacheEntry> items;
        @JsonName("")
        public float weight = 0f;
        @JsonName("")
        public float ratio = -1;
        @JsonName("")
        public String tag;
        @JsonName("")
        public int priority = Integer.MIN_VALUE;
        @JsonName("")
        public boolean flag;

        public void merge(BundleData other, JSONObject json) {
            if (other.items != null) {
                this.items = other.items;
            }
            if (other.priority != Integer.MIN_VALUE) {
                this.priority = other.priority;
            }
            if (other.weight != 0f) {
                this.weight = other.weight;
            }

            if (json != null) {
                try {
                    this.flag = json.getBoolean(strings.StringDecoder.decode(new byte[]{}, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!this.flag) {
                this.flag = other.flag;
            }
            if (other.ratio >= 0f) {
                this.ratio = other.ratio;
            }
        }
    }

    public static class CacheEntry {
        @JsonName("")
        public int ttlSeconds;
        @JsonName("")
        public String id;
        @JsonName("")
        public String tag;
        @JsonName("")
        public String name;
        @JsonName("")
        public int count;

        public boolean isValid() {
            if (ttlSeconds == 0) return true;
            long serverTime = (long)ttlSeconds * 1000;
            long currentTime = ServerClock.getInstance().getServerTime();
            return serverTime > currentTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            CacheEntry other = (CacheEntry) obj;
            return TextUtils.equals(other.id, id);
        }

        @Override
        public int hashCode() {
            int result = 0;
            if (id != null) {
                result = id.hashCode();
            }
            return result;
        }
    }
}
