/*
 * Maps schema type names to enum constants that each carry a protobuf wire type: 0 varint, 1
 * 64-bit, 2 length-delimited, 5 32-bit.
 */
package encoding;

import java.util.Locale;

/**
 * A schema field's value type, with its protobuf wire type. Message and unknown types are MESSAGE.
 */
public enum AppLogger {
    DOUBLE(1),
    FLOAT(5),
    INT32(0),
    SINT32(0),
    ENUM(0),
    STRING(2),
    BYTES(2),
    MESSAGE(2);

    private final int value;

    AppLogger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AppLogger fromName(String name) {
        try {
            // Upper-casing with the ROOT locale makes "int32" match INT32 on any device locale; an
            // unknown name such as "Player" falls through to MESSAGE, and a null name throws.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return MESSAGE;
        }
    }
}
