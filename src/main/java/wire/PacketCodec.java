/*
 * Encodes and decodes the packets carried as data-frame bodies. Both directions rely on hasId and
 * hasRoute, so a field is written only for the types the decoder expects it on, and the two
 * methods must change together. decode fills in the id, type, flag, route and body. operation and
 * data can still be set afterwards, by code that renames the route or attaches parsed JSON.
 */
package wire;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The packet layer inside a data frame: a flag byte (type << 1 | route compressed), the id as a base-128
 * varint (requests and responses), the route (requests, notifies and pushes: a u16 big-endian code when
 * compressed, else a u8 length and UTF-8), then the body. Types: 0 request, 1 notify, 2 response, 3 push.
 */
public class PacketCodec {

    public static class Packet {
        private final int id;
        private final int type;
        /**
         * Holds the decoded compressed bit, which is 1 when the route came as a two-byte code.
         */
        private final int aliasFlag;
        private final byte[] body;
        private String operation;
        private JSONObject data;

        Packet(int id, int type, int aliasFlag, String operation, byte[] body) {
            this.id = id;
            this.type = type;
            this.aliasFlag = aliasFlag;
            this.operation = operation;
            this.body = body;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getAliasFlag() {
            return aliasFlag;
        }

        public byte[] getBody() {
            return body;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        public String describe() {
            return "packet " + id + " type " + type + " route " + operation;
        }

        /**
         * String.valueOf gives the text "null" while no JSON has been set.
         */
        public String describeData() {
            return String.valueOf(data);
        }
    }

    /**
     * Only requests (0) and responses (2) carry an id, so a response can name the request it
     * answers.
     */
    private static boolean hasId(int type) {
        return type == 0 || type == 2;
    }

    /**
     * Every type except a response carries a route; a response is known by its id alone.
     */
    private static boolean hasRoute(int type) {
        return type != 2;
    }

    public static byte[] encode(int id, int type, int routeCompressed, String route, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example, a request with a compressed route gets the flag 0 << 1 | 1 = 1, and a push
        // with a plain route gets 3 << 1 = 6. routeCompressed must be 0 or 1, or it runs into the
        // type bits.
        out.write(type << 1 | routeCompressed);
        if (hasId(type)) {
            int rest = id;
            // The id is written seven bits per byte, lowest group first, with the high bit set on
            // every byte but the last: id 300 writes 0xAC (44 | 0x80) and then 0x02.
            while (rest > 0x7F) {
                out.write((rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            out.write(rest);
        }
        if (hasRoute(type)) {
            if (routeCompressed == 1) {
                // The route text must be a decimal number: "513" goes out as 0x02, 0x01, and
                // decode turns it back into "513".
                int code = Integer.parseInt(route);
                out.write(code >> 8);
                out.write(code);
            } else {
                byte[] name = route.getBytes(StandardCharsets.UTF_8);
                // The length is a single byte, so names of up to 255 UTF-8 bytes survive the round
                // trip.
                out.write(name.length);
                out.write(name, 0, name.length);
            }
        }
        if (body != null) out.write(body, 0, body.length);
        return out.toByteArray();
    }

    public static Packet decode(byte[] bytes) {
        int flag = bytes[0] & 0xFF;
        int type = flag >> 1;
        int compressed = flag & 1;
        int offset = 1;
        int id = 0;
        if (hasId(type)) {
            int shift = 0;
            int b;
            // Groups are read until a byte below 0x80 arrives: 0xAC, 0x02 gives 44 + (2 << 7) =
            // 300.
            do {
                b = bytes[offset++] & 0xFF;
                id |= (b & 0x7F) << shift;
                shift += 7;
            } while (b >= 0x80);
        }
        String route = null;
        if (hasRoute(type)) {
            if (compressed == 1) {
                route = String.valueOf((bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF));
                offset += 2;
            } else {
                int length = bytes[offset++] & 0xFF;
                route = new String(bytes, offset, length, StandardCharsets.UTF_8);
                offset += length;
            }
        }
        // Whatever follows the route is the body, and it is an empty array when nothing does.
        return new Packet(id, type, compressed, route, Arrays.copyOfRange(bytes, offset, bytes.length));
    }
}
