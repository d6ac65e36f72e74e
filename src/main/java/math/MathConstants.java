package math;

import meta.ClassMetadata;
import meta.SinceVersion;

@ClassMetadata(metadataVersion = {1, 5, 1}, partNames = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"}, flags = 1, k = 4)
public final class MathConstants extends MathJvmFunctions {
    public static final double E = 2.718281828459045d;
    public static final double PI = 3.141592653589793d;

    private MathConstants() {
    }

    @SinceVersion(version = "1.2")
    public static void getPI() {
    }

    @SinceVersion(version = "1.2")
    public static void getE() {
    }
}
