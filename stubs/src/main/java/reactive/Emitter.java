package reactive;

/** Stand-in for RxJava's emitter: values, then completion. */
public interface Emitter<T> {
    void onNext(T value);

    void onComplete();
}
