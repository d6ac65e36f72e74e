/*
 * Serializes a JSON message string into bytes according to a JSON schema keyed by message type.
 * encode parses the text and runs validateAgainst, which recurses into nested types. writeFields
 * then walks the message and emits, for each field, a tag packing its number with a type code,
 * followed by the value from writeValue. Nested messages are encoded into a separate ByteWriter
 * first, so their byte length can precede them.
 */
package encoding;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Strings;
import errors.ProtocolException;
import strings.StringDecoder;

public class SchemaEncoder {

    private JSONObject schema;

    public SchemaEncoder() {
    }

    public SchemaEncoder(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    public byte[] encode(String messageType, String raw) throws ProtocolException, JSONException {
        // A blank type or blank text fails here, and a type missing from the schema fails next,
        // both before any parsing.
        if (Strings.isBlank(messageType) || Strings.isBlank(raw))
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, "") + raw + StringDecoder.decode(new byte[]{}, "") + messageType);

        if (schema.isNull(messageType))
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, "") + raw + StringDecoder.decode(new byte[]{}, "") + messageType);

        JSONObject fields = schema.getJSONObject(messageType);

        // Malformed text makes this constructor throw JSONException to the caller.
        JSONObject message = new JSONObject(raw);
        if (!validateAgainst(message, fields)) // Make sure all required fields are included
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, "") + raw + StringDecoder.decode(new byte[]{}, "") + messageType);

        ByteWriter writer = new ByteWriter();
        if (fields != null) {
            writeFields(writer, fields, message);
            return writer.toByteArray();
        }

        return null;
    }

    /**
     * Returns false at the first required field missing from the message, or at the first nested
     * object or repeated element that fails the same check recursively. Schema entries where the
     * StringDecoder-keyed check below finds nothing are skipped.
     */
    private boolean validateAgainst(JSONObject message, JSONObject fields) throws ProtocolException, JSONException {
        if (message == null || fields == null)
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, "") + message + StringDecoder.decode(new byte[]{}, "") + fields);

        Iterator<String> iterator = fields.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            JSONObject fieldInfo = fields.getJSONObject(name);
            if (fieldInfo.isNull(StringDecoder.decode(new byte[]{}, "")))
                continue;

            String rule = fieldInfo.getString(StringDecoder.decode(new byte[]{}, ""));
            String type = fieldInfo.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONObject types = fieldInfo.isNull(StringDecoder.decode(new byte[]{}, "")) ? new JSONObject() : fieldInfo.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            JSONObject children = fieldInfo.isNull(StringDecoder.decode(new byte[]{}, "")) ? new JSONObject() : fieldInfo.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

            FieldType fieldType = FieldType.valueOf(rule);
            switch (fieldType) {
                case REQUIRED:
                    // No break: a present required field falls through, so its nested object is
                    // validated like an optional one.
                    if (message.isNull(name))
                        return false; // Required field is missing
                case OPTIONAL:
                    if (!message.isNull(name)) { // Required or optional field if present in message must not be null
                        // Recursion happens only when the type names an entry in the nested-type
                        // table; scalar values are not checked.
                        if (!message.isNull(name) && !types.isNull(type) && !validateAgainst(message.getJSONObject(name), types.getJSONObject(type)))
                            return false; // Invalid object
                    }
                    break;
                case REPEATED:
                    // Each element of a repeated nested field must be an object that passes
                    // validation; a non-object element makes getJSONObject throw.
                    if (!message.isNull(name) && !types.isNull(type)) {
                        JSONArray list = message.getJSONArray(name);
                        for (int i = 0; i < list.length(); i++) {
                            if (!validateAgainst(list.getJSONObject(i), types.getJSONObject(type)))
                                return false; // Invalid object
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Walks the message's keys, not the schema's, so only present fields are written, in the
     * JSONObject's iteration order. A message key absent from the schema makes getJSONObject throw
     * JSONException.
     */
    private void writeFields(ByteWriter writer, JSONObject hierarchy, JSONObject fields) throws JSONException {
        Iterator<String> iterator = fields.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            Object value = fields.get(name);
            JSONObject info = hierarchy.getJSONObject(name);
            String rule = info.getString(StringDecoder.decode(new byte[]{}, ""));
            String type = info.getString(StringDecoder.decode(new byte[]{}, ""));
            int tag = info.getInt(StringDecoder.decode(new byte[]{}, ""));

            FieldType fieldType = FieldType.valueOf(rule);
            switch (fieldType) {
                case REQUIRED:
                case OPTIONAL:
                    writer.writeInt32(makeTag(type, tag));
                    writeValue(value, type, writer, hierarchy);
                    break;
                case REPEATED:
                    // An empty repeated field writes nothing, not even its tag; a non-array value
                    // throws ClassCastException at the cast.
                    if (value != null && ((JSONArray) value).length() > 0)
                        writeRepeated((JSONArray) value, info, writer, hierarchy);
                    break;
            }
        }
    }

    private void writeRepeated(JSONArray list, JSONObject info, ByteWriter writer, JSONObject hierarchy) throws JSONException {
        String type = info.getString(StringDecoder.decode(new byte[]{}, ""));
        int tag = info.getInt(StringDecoder.decode(new byte[]{}, ""));

        AppLogger t = AppLogger.fromName(type);
        // Strings and bytes repeat the tag before every element. Other types get one tag, then the
        // element count, then the values back to back, which is the layout the decoder's
        // readRepeated expects; three ints give tag, 3, v1, v2, v3.
        if (t == AppLogger.STRING || t == AppLogger.BYTES) {
            for (int i = 0; i < list.length(); i++) {
                writer.writeByte(makeTag(type, tag));
                writeValue(list.get(i), type, writer, hierarchy);
            }
        } else {
            writer.writeByte(makeTag(type, tag));
            writer.writeInt32(list.length());
            for (int i = 0; i < list.length(); i++) {
                writeValue(list.get(i), type, writer, hierarchy);
            }
        }
    }


    private void writeValue(Object value, String type, ByteWriter writer, JSONObject hierarchy) throws JSONException {
        switch (AppLogger.fromName(StringDecoder.decode(new byte[]{}, "") + type)) {
            case DOUBLE:
                // Scalars are parsed from value.toString(), so JSON numbers and numeric strings
                // both work, and other text throws NumberFormatException.
                writer.writeDouble(Double.parseDouble(value.toString()));
                break;
            case FLOAT:
                writer.writeFloat(Float.parseFloat(value.toString()));
                break;
            case ENUM:
            case SINT32:
                writer.writeSInt32(Integer.parseInt(value.toString()));
                break;
            case INT32:
                writer.writeInt32(Integer.parseInt(value.toString()));
                break;
            case STRING:
                // The prefix is the encoded byte count, not the character count, so multi-byte
                // characters are sized correctly.
                byte[] s = value.toString().getBytes(Charsets.DEFAULT);
                writer.writeInt32(s.length); // To know when we're done reading
                writer.writeRawBytes(s);
                break;
            default: // Nested object
                JSONObject types = hierarchy.isNull(StringDecoder.decode(new byte[]{}, "")) ? new JSONObject() : hierarchy.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                // Only types listed in the hierarchy's nested-type table are written; any other
                // type writes no value.
                if (!types.isNull(type)) { // Nested object
                    // The nested message is encoded into its own writer first because its length
                    // prefix must precede the body and is only known afterwards.
                    ByteWriter _writer = new ByteWriter();
                    writeFields(_writer, types.getJSONObject(type), (JSONObject) value);
                    byte[] bytes = _writer.toByteArray();
                    writer.writeInt32(bytes.length); // To know when we're done reading
                    writer.writeRawBytes(bytes);
                }
                break;
        }
    }

    /**
     * Shifts the field number past a three-bit AppLogger code: tag 5 with code 1 gives 5 << 3 | 1
     * = 41, which the decoder's tag read splits back into 1 and 5.
     */
    private int makeTag(String type, int tag) {
        return tag << 3 | AppLogger.fromName(StringDecoder.decode(new byte[]{}, "") + type).getValue();
    }

}
