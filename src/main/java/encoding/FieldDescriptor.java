/*
 * Holds one schema field's name, type and numeric tag as a serializable bean and renders them as a
 * JSON object.
 */
package encoding;

import java.io.Serializable;

import org.json.JSONObject;

import strings.StringDecoder;

public class FieldDescriptor implements Serializable {

    private String name;
    private String type;
    private int tag;

    public FieldDescriptor() {
    }

    public FieldDescriptor(String name, String type, int tag) {
        this.name = name;
        this.type = type;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Keys come from StringDecoder. With the no-arg constructor, name and type stay null, and
     * org.json's put drops null values from the object, while tag still appears as 0. A failing
     * put is printed and the partly filled object is returned rather than thrown.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(new byte[]{}, ""), name);
            json.put(StringDecoder.decode(new byte[]{}, ""), type);
            json.put(StringDecoder.decode(new byte[]{}, ""), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
