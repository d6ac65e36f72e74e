package ki;

import jd.ah_2;

@ah_2(
        azl = {1, 5, 1},
        azn = {"kotlin/time/DurationUnitKt__DurationUnitJvmKt", "kotlin/time/DurationUnitKt__DurationUnitKt"},
        azr = 1,
        k = 4
)
public final class f_2 extends i_2 {
    private f_2() {
    }
}
