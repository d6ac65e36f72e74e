package ranges;

/** Stand-in for a part of Kotlin's RangesKt facade class. */
public class RangesExtensions {
}
