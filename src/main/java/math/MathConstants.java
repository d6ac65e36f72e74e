/*
 * Exposes E and PI as static doubles beside the functions inherited from MathJvmFunctions, and the
 * private constructor prevents instances.
 */
package math;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(mv = {1, 5, 1}, d1 = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"}, xi = 1, k = 4)
public final class MathConstants extends MathJvmFunctions {
    public static final double E = 2.718281828459045d;
    public static final double PI = 3.141592653589793d;

    private MathConstants() {
    }

    @SinceKotlin(version = "1.2")
    public static void getPI() {
    }

    @SinceKotlin(version = "1.2")
    public static void getE() {
    }
}
