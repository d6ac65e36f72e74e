/*
 * ConcurrentHashMap lets several threads use it at once and rejects null keys or values.
 */
package app.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The packages whose install was started, with the tag of the download that brought each. */
public class ApkInstaller {
    public static final Map<String, String> pendingInstalls = new ConcurrentHashMap<>();
}
