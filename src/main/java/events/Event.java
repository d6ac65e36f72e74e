/*
 * Base for every analytics event; subclasses only choose what goes into value.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its name and its value, as one JSON object for upload.
 */
public class Event {

    private final String name;
    private final Object value;

    protected Event(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object toJsonValue() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            // A null value is stored as JSONObject.NULL so the key stays, because org.json's put
            // with null removes the key.
            json.put("value", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A JSONException, for example from a NaN number, is printed and the object built so
            // far is returned.
            e.printStackTrace();
        }
        return json;
    }
}
