/*
 * An Event whose value is a JSONObject, nested under the value key.
 */
package events;

import org.json.JSONObject;

public class JsonEvent extends Event {

    public JsonEvent(String name, JSONObject segments) {
        super(name, segments);
    }
}
