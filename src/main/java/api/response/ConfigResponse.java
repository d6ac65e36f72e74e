package api.response;

import annotations.JsonName;

import java.util.List;
import java.util.Map;

public class ConfigResponse extends api.BaseResponse<ConfigResponse.ConfigWrapper> {

    public static class ConfigWrapper {
        @JsonName("")
        public ConfigData config = null;

        @JsonName("")
        public String name = null;
    }

    public static class ConfigData {
        @JsonName("")
        public Map<String, List<ValueEntry>> entries;
        @JsonName("")
        public Map<String, Stat> stats;
        @JsonName("")
        public ListPair lists;
        @JsonName("")
        public Map<String, List<ValueEntry>> altEntries;
        @JsonName("")
        public Map<String, List<RangeEntry>> ranges;
        @JsonName("")
        public String version;
        @JsonName("")
        public Ratio ratio;
        @JsonName("")
        public Map<String, Object> extras;
        @JsonName("")
        public Map<String, Map<String, String>> labels = null;
    }

    public static class ValueEntry {
        @JsonName("")
        public String text;
        @JsonName("")
        public int end;
        @JsonName("")
        public int start;
    }

    public static class RangeEntry {
        @JsonName("")
        public String text;
        @JsonName("")
        public int end;
        @JsonName("")
        public int start;
    }

    public static class ListPair {
        @JsonName("")
        public List<NamedRef> secondary;
        @JsonName("")
        public List<NamedRef> primary;
    }

    public static class NamedRef {
        @JsonName("")
        public String name;
        @JsonName("")
        public String value;
    }

    public static class Stat {
        @JsonName("")
        public int min;
        @JsonName("")
        public long max;
    }

    public static class Ratio {
        @JsonName("")
        public float factor = 0f;
    }
}
