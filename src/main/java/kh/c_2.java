package kh;

import jd.ah_2;

@ah_2(
        azl = {1, 5, 1},
        azn = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"},
        azr = 1,
        k = 4
)
public final class c_2 extends e_2 {
    private c_2() {
    }
}
