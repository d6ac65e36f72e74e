package api.response;

import android.text.TextUtils;

import annotations.Ignore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ServerClock;

public class BundleResponse extends api.BaseRequest<BundleResponse.BundleWrapper> {

    public static class BundleWrapper {
        @Ignore("")
        public Bundle2 bundle;
    }

    public static class Bundle2 {
        @Ignore("")
        public List<CacheEntry> items;
        @Ignore("")
        public float weight = 0f;
        @Ignore("")
        public float ratio = -1;
        @Ignore("")
        public String tag;
        @Ignore("")
        public int priority = Integer.MIN_VALUE;
        @Ignore("")
        public boolean flag;

        public void merge(Bundle2 bundle2, JSONObject jSONObject) {
            List<CacheEntry> list = bundle2.items;
            if (list != null) {
                this.items = list;
            }
            int i = bundle2.priority;
            if (i != Integer.MIN_VALUE) {
                this.priority = i;
            }
            float f = bundle2.weight;
            if (f != 0f) {
                this.weight = f;
            }

            if (jSONObject != null) {
                try {
                    boolean z = jSONObject.getBoolean(strings.StringDecoder.decode(new byte[]{}, ""));
                    if (z != this.flag) {
                        this.flag = z;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!this.flag) {
                boolean z2 = bundle2.flag;
                if (z2 != this.flag) {
                    this.flag = z2;
                }
            }
            if (bundle2.ratio >= 0f) {
                this.ratio = bundle2.ratio;
            }
        }
    }

    public static class CacheEntry {
        @Ignore("")
        public int ttlSeconds;
        @Ignore("")
        public String id;
        @Ignore("")
        public String tag;
        @Ignore("")
        public String name;
        @Ignore("")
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
