package variance;

import meta.ClassMetadata;

@ClassMetadata(metadataVersion = {1, 5, 1}, k = 3)
public final class VarianceSwitchMapLite {
    public static final int[] $SwitchMap$variance$Variance = new int[Variance.values().length];

    static {
        $SwitchMap$variance$Variance[Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance[Variance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance[Variance.OUT.ordinal()] = 3;
    }
}
