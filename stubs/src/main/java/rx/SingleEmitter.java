package rx;

/** Stand-in for RxJava's single emitter: takes one value or one error. */
public interface SingleEmitter<T> {
    void onSuccess(T value);

    void onError(Throwable error);
}
