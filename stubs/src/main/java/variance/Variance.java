package variance;

/** Stand-in for Kotlin's KVariance. */
public enum Variance {
    INVARIANT,
    IN,
    OUT
}
