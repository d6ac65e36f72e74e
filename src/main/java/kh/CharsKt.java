/*
 * A class that can't be instantiated and exposes CharFunctions' static members under the name
 * CharsKt.
 */
package kh;

import kotlin.Metadata;

@Metadata(
        mv = {1, 5, 1},
        d1 = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"},
        xi = 1,
        k = 4
)
public final class CharsKt extends CharFunctions {
    private CharsKt() {
    }
}
