/*
 * Names UTF-8 as the project's default charset.
 */
package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
