package kh;

/** Stand-in for a part of Kotlin's CharsKt facade class. */
public class CharFunctions {
}
