/*
 * Holds one table, sized to KVariance.values(), that maps INVARIANT, IN and OUT by ordinal to 1, 2
 * and 3, the same mapping as the second table in VarianceSwitchMap.
 */
package variance;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

@Metadata(mv = {1, 5, 1}, k = 3)
public final class VarianceSwitchMapLite {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance = new int[KVariance.values().length];

    static {
        $SwitchMap$kotlin$reflect$KVariance[KVariance.INVARIANT.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$KVariance[KVariance.IN.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$KVariance[KVariance.OUT.ordinal()] = 3;
    }
}
