/*
 * Static map of host overrides, null until some code assigns it.
 */
package app.fenreria.tracking;

import java.util.Map;

/** Hosts that replace the ones the ad server gives, by service name; none unless set. */
public class CustomHostConfig {
    public static Map<String, String> customHosts;
}
