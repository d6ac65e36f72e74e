package variance;

import meta.ClassMetadata;

@ClassMetadata(metadataVersion = {1, 5, 1}, k = 3)
public final class VarianceSwitchMap {
    public static final int[] $SwitchMap$variance$Variance = new int[Variance.values().length];
    public static final int[] $SwitchMap$variance$Variance$;

    static {
        $SwitchMap$variance$Variance[Variance.IN.ordinal()] = 1;
        $SwitchMap$variance$Variance[Variance.INVARIANT.ordinal()] = 2;
        $SwitchMap$variance$Variance[Variance.OUT.ordinal()] = 3;
        $SwitchMap$variance$Variance$ = new int[Variance.values().length];
        $SwitchMap$variance$Variance$[Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance$[Variance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance$[Variance.OUT.ordinal()] = 3;
    }
}
