/*
 * A stateless helper: callers pass a Java string and get back the result of Base642.encode on its
 * UTF-8 bytes, with nothing else added.
 */
package util;

import java.nio.charset.StandardCharsets;

import codec.Base642;

/**
 * Encodes the payloads handed to the game's script: Base64 of the UTF-8 text.
 */
public class PayloadCodec {

    public static String encode(String text) {
        return Base642.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
