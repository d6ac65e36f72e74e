package functions;

/** Stand-in for RxJava's consumer of items. */
public interface ItemConsumer<T> {
    void accept(T value);
}
