package functions;

/** Stand-in for RxJava's mapping function. */
public interface Function<T, R> {
    R apply(T value) throws Exception;
}
