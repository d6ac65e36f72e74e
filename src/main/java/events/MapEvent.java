/*
 * Wraps the segments in one JSONObject, so toJsonValue nests them under the value key.
 */
package events;

import java.util.Map;

import org.json.JSONObject;

/** A map of segments; a null map is an empty one, and JSON values stay JSON. */
public class MapEvent extends Event {

    public MapEvent(String name, Map<String, Object> segments) {
        super(name, segments == null ? new JSONObject() : new JSONObject(segments));
    }
}
