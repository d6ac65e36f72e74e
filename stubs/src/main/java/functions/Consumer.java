package functions;

/** Stand-in for RxJava's consumer. */
public interface Consumer<T> {
    void accept(T value);
}
