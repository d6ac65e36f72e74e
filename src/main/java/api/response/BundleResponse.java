/*
 * Defines a bundle payload whose Bundle2 can fold another Bundle2 into itself, and cache entries
 * that judge their own expiry against ServerClock. Bundle2.merge uses sentinel defaults to tell
 * set fields from unset ones, so only the values the other bundle actually carries replace the
 * current ones. CacheEntry bases equality and hashing on id alone, so hash-based collections treat
 * entries with the same id as duplicates.
 */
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

    /**
     * The defaults act as "unset" markers that merge checks: null items, weight 0, ratio -1 and
     * priority Integer.MIN_VALUE.
     */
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

        /**
         * Overwrites this bundle's fields with those in other that differ from their sentinels.
         * other must not be null, because its fields are read without a check.
         */
        public void merge(Bundle2 other, JSONObject json) {
            // A non-null list replaces the current one by reference, including an empty list.
            if (other.items != null) {
                this.items = other.items;
            }
            // For example, with this.priority 5 and other.priority MIN_VALUE, 5 stays; with
            // other.priority 0, the result becomes 0.
            if (other.priority != Integer.MIN_VALUE) {
                this.priority = other.priority;
            }
            // A weight of exactly 0 cannot be merged in, because it doubles as the unset marker.
            if (other.weight != 0f) {
                this.weight = other.weight;
            }

            // When json is given, it decides flag and other.flag is not consulted.
            if (json != null) {
                try {
                    // If the key is missing or its value is not a boolean, the JSONException is
                    // only printed and flag keeps its current value.
                    this.flag = json.getBoolean(strings.StringDecoder.decode(new byte[]{}, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!this.flag) {
                this.flag = other.flag;
            }
            // Any non-negative ratio is accepted, so 0 replaces the current value while the
            // default -1 is skipped.
            if (other.ratio >= 0f) {
                this.ratio = other.ratio;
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

        /**
         * Returns whether the entry has not yet expired on the server clock.
         */
        public boolean isValid() {
            // A ttlSeconds of 0 means the entry never expires.
            if (ttlSeconds == 0) return true;
            // The cast to long comes before the multiply, so a seconds value such as 2,000,000
            // becomes 2,000,000,000 with no int overflow.
            long serverTime = (long)ttlSeconds * 1000;
            long currentTime = ServerClock.getInstance().getServerTime();
            // Valid only while the scaled value is strictly greater than getServerTime(); for
            // example, 100 seconds gives 100000, which stops being valid once the server time
            // reaches 100000.
            return serverTime > currentTime;
        }

        /**
         * Entries are equal when their ids match, and TextUtils.equals also counts two null ids as
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            CacheEntry other = (CacheEntry) obj;
            return TextUtils.equals(other.id, id);
        }

        /**
         * Agrees with equals: a null id hashes to 0, and any other id hashes to id.hashCode().
         */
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
