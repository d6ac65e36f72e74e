/*
 * Gson body that lists the field names being requested.
 */
package requests;

import java.util.List;

/** A query for the game's items: the fields asked for. */
public class ListRequest {
    public List<String> fields;
}
