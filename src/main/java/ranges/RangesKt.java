/*
 * Adds nothing to RangesExtensions except a private constructor, so it offers that class's static
 * members without allowing instances.
 */
package ranges;

import kotlin.Metadata;

@Metadata(mv = {1, 5, 1}, d1 = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"}, xi = 1, k = 4)
public final class RangesKt extends RangesExtensions {
    private RangesKt() {
    }
}
