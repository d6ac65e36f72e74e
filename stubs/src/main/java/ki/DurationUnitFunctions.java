package ki;

/** Stand-in for a part of Kotlin's DurationUnitKt facade class. */
public class DurationUnitFunctions {
}
