package rx;

/** Stand-in for RxJava's single source. */
public interface SingleSource<T> {
    void subscribe(SingleEmitter<T> observer);
}
