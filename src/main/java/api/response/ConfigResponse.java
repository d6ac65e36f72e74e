/*
 * Declares the configuration payload, mostly as string-keyed maps of small holder types.
 * ConfigData is reached through ConfigWrapper and is also reused by
 * AppUpdateResponse.AppConfig.update, so changes here affect both payloads.
 */
package api.response;

import annotations.Ignore;

import java.util.List;
import java.util.Map;

public class ConfigResponse extends api.BaseRequest<ConfigResponse.ConfigWrapper> {

    public static class ConfigWrapper {
        @Ignore("")
        public ConfigData config = null;

        @Ignore("")
        public String name = null;
    }

    public static class ConfigData {
        @Ignore("")
        public Map<String, List<ValueEntry>> entries;
        @Ignore("")
        public Map<String, Stat> stats;
        @Ignore("")
        public ListPair lists;
        @Ignore("")
        public Map<String, List<ValueEntry>> altEntries;
        @Ignore("")
        public Map<String, List<RangeEntry>> ranges;
        @Ignore("")
        public String version;
        @Ignore("")
        public Ratio ratio;
        @Ignore("")
        public Map<String, Object> extras;
        /**
         * Two-level map from key to key to string; null by default like the other maps.
         */
        @Ignore("")
        public Map<String, Map<String, String>> labels = null;
    }

    /**
     * Has the same fields as RangeEntry but is a separate type, so lists of one cannot be assigned
     * to the other.
     */
    public static class ValueEntry {
        @Ignore("")
        public String text;
        @Ignore("")
        public int end;
        @Ignore("")
        public int start;
    }

    public static class RangeEntry {
        @Ignore("")
        public String text;
        @Ignore("")
        public int end;
        @Ignore("")
        public int start;
    }

    /**
     * Holds primary and secondary lists of name and value pairs.
     */
    public static class ListPair {
        @Ignore("")
        public List<NamedRef> secondary;
        @Ignore("")
        public List<NamedRef> primary;
    }

    public static class NamedRef {
        @Ignore("")
        public String name;
        @Ignore("")
        public String value;
    }

    public static class Stat {
        @Ignore("")
        public int min;
        /**
         * max is a long while min is an int, so their ranges differ.
         */
        @Ignore("")
        public long max;
    }

    public static class Ratio {
        @Ignore("")
        public float factor = 0f;
    }
}
