/*
 * Checks usernames against a shared set of blocked names and strips a decoded string from text;
 * most check methods return a fixed answer whatever their arguments.
 */
package app.filter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import strings.StringDecoder;

public class NameFilter {
    private static final int FIRST_MODE = 1;
    private static final int SECOND_MODE = 2;
    /**
     * The private constructor makes this the only instance.
     */
    private static final NameFilter INSTANCE = new NameFilter();
    private final Set<String> blockedNames = new HashSet<>();

    private NameFilter() {
    }

    public static String removeMarkers(String text) {
        // Removes every occurrence; null text throws.
        return text.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static NameFilter getInstance() {
        return INSTANCE;
    }

    /**
     * Exact, case-sensitive match.
     */
    public boolean containsName(String username) { return blockedNames.contains(username); }
    public boolean isValidPair(String a, String b) { return true; }
    public boolean isActive()  { return false; }
    public boolean isAllowed(String username, int param) { return true; }
    public boolean accepts(String username, String param) { return true; }
    public boolean validateParams(String username, Map<String, Object> params) { return true; }
}
