/*
 * Gson body that carries a numeric type, a name and string parameters.
 */
package requests;

import java.util.Map;

/** A game event for the server: its type, name and parameters. */
public class MapRequest {
    public int type;
    public Map<String, String> params;
    public String name;
}
