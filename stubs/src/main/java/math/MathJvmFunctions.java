package math;

/** Stand-in for a part of Kotlin's MathKt facade class. */
public class MathJvmFunctions {
}
