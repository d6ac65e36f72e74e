package ranges;

import meta.ClassMetadata;

@ClassMetadata(metadataVersion = {1, 5, 1}, partNames = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"}, flags = 1, k = 4)
public final class RangesKt extends RangesExtensions {
    private RangesKt() {
    }
}
