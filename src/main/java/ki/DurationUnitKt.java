/*
 * A class that can't be instantiated and exposes DurationUnitFunctions' static members under the
 * name DurationUnitKt.
 */
package ki;

import kotlin.Metadata;

@Metadata(
        mv = {1, 5, 1},
        d1 = {"kotlin/time/DurationUnitKt__DurationUnitJvmKt", "kotlin/time/DurationUnitKt__DurationUnitKt"},
        xi = 1,
        k = 4
)
public final class DurationUnitKt extends DurationUnitFunctions {
    private DurationUnitKt() {
    }
}
