/*
 * Rebuilds a JSON message string from bytes using a JSON schema keyed by message type. decode
 * wraps the payload in a little-endian ByteBuffer and resets offset, then decodeFields loops. Each
 * pass reads a tag byte, maps the field number to a name through the schema's tag table, and
 * stores readValue results or repeated arrays under that name. Nested messages recurse into
 * decodeFields with an end offset. Every reader shares buffer and offset, which must move together
 * because some reads are absolute at offset and others are relative to the buffer position.
 */
package encoding;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Strings;
import errors.ProtocolException;
import strings.StringDecoder;

public class SchemaDecoder {

    private JSONObject schema;
    private ByteBuffer buffer;
    /**
     * Bytes consumed so far. It is kept equal to the buffer position because absolute reads index
     * by it.
     */
    private int offset;

    public SchemaDecoder() {
    }

    public SchemaDecoder(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    public String decode(String messageType, byte[] payload) throws ProtocolException, JSONException {
        if (Strings.isBlank(messageType) || payload == null) {
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, "") + messageType);
        }

        // Little-endian order governs the absolute double, float and int reads; both fields are
        // per-call state, so they are reset here.
        buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        offset = 0;
        JSONObject images;

        if (schema != null) {
            images = schema.getJSONObject(messageType);
            images = decodeFields(new JSONObject(), images, payload.length);
            return images.toString();
        }

        return null;
    }

    private JSONObject decodeFields(JSONObject message, JSONObject fields, int size) throws JSONException {
        // size is an end offset, not a length: a nested message starting at offset 10 with length
        // 4 is decoded until offset 14.
        while (offset < size) {
            JSONObject tagInfo = readTagByte();
            JSONObject tags = fields.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            int fieldNumber = tagInfo.getInt(StringDecoder.decode(new byte[]{}, ""));
            int wireType = tagInfo.getInt(StringDecoder.decode(new byte[]{}, ""));
            // The field number, as a string key, picks the name from the tag table; getString
            // throws JSONException when that number has no entry.
            String name = tags.getString(String.valueOf(fieldNumber));
            JSONObject info = fields.getJSONObject(name);
            String rule = info.getString(StringDecoder.decode(new byte[]{}, ""));
            String type = info.getString(StringDecoder.decode(new byte[]{}, ""));
            FieldType fieldType = FieldType.valueOf(rule);
            switch (fieldType) {
                case REQUIRED:
                case OPTIONAL:   // 直接读取一个字段的实际数据类型值到 message里
                    message.put(name, readValue(type, fields));
                    break;
                case REPEATED:
                    // An existing array is reused, so later occurrences of the same field append
                    // instead of overwriting.
                    JSONArray array = message.isNull(name) ? new JSONArray() : message.getJSONArray(name);
                    readRepeated(array, type, fields);
                    message.put(name, array);
                    break;
            }
        }
        return message;
    }

    private boolean hasField() throws JSONException {
        JSONObject tags = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        int fieldNumber = readTagVarint().getInt(StringDecoder.decode(new byte[]{}, ""));
        return tags.isNull(String.valueOf(fieldNumber));
    }

    /**
     * The low three bits give the wire type and the rest give the field number, so one byte covers
     * field numbers 0-31. Example: 0x1A (26) gives wire type 2, field 3.
     */
    private JSONObject readTagByte() throws JSONException {
        int b = readByte() & 0xFF;
        JSONObject tag = new JSONObject();
        tag.put(StringDecoder.decode(new byte[]{}, ""), b & 7);  // wireType
        tag.put(StringDecoder.decode(new byte[]{}, ""), b >> 3);  // fieldNumber
        return tag;
    }

    private JSONObject readTagInt() throws JSONException {
        int b = ByteConverter.bytesToInt(readFixed4(false));
        JSONObject tag = new JSONObject();
        tag.put(StringDecoder.decode(new byte[]{}, ""), b & 7);
        tag.put(StringDecoder.decode(new byte[]{}, ""), b >> 3);
        return tag;
    }

    private JSONObject readTagVarint() throws JSONException {
        int b = ByteConverter.bytesToInt(readFixed4Raw());
        JSONObject tag = new JSONObject();
        tag.put(StringDecoder.decode(new byte[]{}, ""), b & 7);
        tag.put(StringDecoder.decode(new byte[]{}, ""), b >> 3);
        return tag;
    }

    private Object readValue(String type, JSONObject fields) throws JSONException {
        switch (AppLogger.fromName(StringDecoder.decode(new byte[]{}, "") + type)) {
            case DOUBLE:
                // Absolute gets leave the position alone, so offset is advanced by the fixed width
                // and the position synced by hand.
                double d = buffer.getDouble(offset);
                offset += ByteWriter.FIXED64_SIZE;
                ((Buffer) buffer).position(offset);
                return d;
            case FLOAT:
                float f = buffer.getFloat(offset);
                offset += ByteWriter.FIXED32_SIZE;
                ((Buffer) buffer).position(offset);
                return f;
            case ENUM:
            case SINT32:
                int c = readVarint();
                // Zigzag maps 0, 1, 2, 3 to 0, -1, 1, -2; for c = 3, (3 >>> 1) ^ -1 = 1 ^ -1 = -2.
                return (c >>> 1) ^ -(c & 1);   // zigzag back to a signed int
            case INT32:
                return readVarint();
            case STRING:
                byte[] buffer = new byte[readVarint()];
                this.buffer.get(buffer, 0, buffer.length);
                offset += buffer.length;
                return new String(buffer, Charsets.DEFAULT);
            default: // Nested object
                // Other names resolve through the optional nested-type table; a type missing there
                // yields null and reads nothing further.
                JSONObject types = fields.isNull(StringDecoder.decode(new byte[]{}, "")) ? new JSONObject() : fields.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                if (!types.isNull(type)) { // Nested object
                    JSONObject object = types.getJSONObject(type);
                    int size = readVarint();
                    JSONObject value = new JSONObject();
                    return decodeFields(value, object, offset + size);
                } else {
                    return null;
                }
        }
    }

    private void readRepeated(JSONArray array, String type, JSONObject fields) throws JSONException {
        AppLogger t = AppLogger.fromName(type);
        // Strings and bytes come one element per tagged entry, so only one value is read. Other
        // types carry a varint count followed by that many values.
        if (t == AppLogger.STRING || t == AppLogger.BYTES) {
            array.put(readValue(type, fields));
        } else {
            int count = readVarint();
            for (int i = 0; i < count; i++) {
                array.put(readValue(type, fields));
            }
        }
    }

    // base-128, least significant group first; a negative int32 takes ten bytes
    private int readVarint() {
        // The value is accumulated in a long so shifts past 31 bits stay defined, and the cast
        // keeps the low 32 bits. Example: bytes 0xAC 0x02 give 44 | 2 << 7 = 300.
        long value = 0;
        int b;
        int shift = 0;
        do {
            b = readByte() & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while (b >= 0x80);
        return (int) value;
    }

    private byte readByte() {
        byte b = buffer.get();
        offset++;
        return b;
    }

    /**
     * Copies the four little-endian bytes at offset into a new ByteBuffer, whose default
     * big-endian order lays out the returned array. With raw set, neither offset nor position
     * moves.
     */
    private byte[] readFixed4(boolean raw) {
        ByteBuffer buffer = ByteBuffer.allocate(ByteWriter.FIXED32_SIZE);
        buffer.putInt(this.buffer.getInt(offset));
        if (!raw) {
            offset += ByteWriter.FIXED32_SIZE;
            ((Buffer) this.buffer).position(offset);
        }
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    private byte[] readFixed4Raw() {
        return readFixed4(true);
    }
}
