/*
 * Facade that pairs a SchemaEncoder and a SchemaDecoder to convert between JSON text and
 * schema-driven bytes per message type. Either the two-argument constructor or setSchemas must
 * supply both before any encode or decode call, because those methods dereference the fields
 * directly.
 */
package encoding;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ProtocolException;

public class MessageCodec {

    private SchemaEncoder encoder;
    private SchemaDecoder decoder;

    public MessageCodec() {
    }

    public MessageCodec(SchemaEncoder encoder, SchemaDecoder decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /**
     * Existing instances get their schema swapped rather than being replaced, so objects passed to
     * the constructor stay in use.
     */
    public void setSchemas(JSONObject encode, JSONObject decode) {
        if (encoder == null)
            encoder = new SchemaEncoder(encode);
        else
            encoder.setSchema(encode);

        if (decoder == null)
            decoder = new SchemaDecoder(decode);
        else
            decoder.setSchema(decode);
    }

    public byte[] encode(String messageType, String message) throws ProtocolException, JSONException {
        return encoder.encode(messageType, message);
    }

    public String encodeToString(String messageType, String message) throws ProtocolException, JSONException {
        byte[] bytes = encoder.encode(messageType, message);
        // ISO-8859-1 maps each byte 0-255 to exactly one char and back, so decodeString recovers
        // the exact bytes.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public String decode(String messageType, byte[] bytes) throws ProtocolException, JSONException {
        return decoder.decode(messageType, bytes);
    }

    public String decodeString(String messageType, String s) throws ProtocolException, JSONException {
        return decoder.decode(messageType, s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
