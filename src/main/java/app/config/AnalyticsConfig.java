/*
 * Singleton that holds the last statsConfig bundle in a public field; it stays null until a caller
 * assigns it.
 */
package app.config;

import api.response.BundleResponse;

/**
 * The alt stack's entitlement config: the cache entries the server last sent. The rest of its job is
 * TrackingManager's.
 */
public class AnalyticsConfig {

    private static final AnalyticsConfig INSTANCE = new AnalyticsConfig();

    public BundleResponse.Bundle2 statsConfig;

    public static AnalyticsConfig getInstance() {
        return INSTANCE;
    }
}
