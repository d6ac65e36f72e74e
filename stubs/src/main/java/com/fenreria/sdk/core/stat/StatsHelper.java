package com.fenreria.sdk.core.stat;

import java.util.Map;

/** Stand-in for the Fenreria ad SDK's stats helper: its upload config and its log store. */
public class StatsHelper {

    public interface StatsStore {
        String readPaused(String eventId);

        boolean remove(String eventId);

        boolean resume(String eventId);

        boolean pause(String eventId);
    }

    public interface StatsConfig {
        String requestUrl(String params);

        String getProcessName();

        boolean needUploadLog(StatsEvent event);

        String getSource();

        Map<String, String> requestHeaders(String url);

        Map<String, Object> getExtraParams();
    }

    private final StatsConfig config;
    private final StatsStore store;

    public StatsHelper(StatsConfig config, StatsStore store) {
        this.config = config;
        this.store = store;
    }

    public StatsConfig getConfig() {
        return config;
    }

    public StatsStore getStore() {
        return store;
    }
}
