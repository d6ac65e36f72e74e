package reactive;

/** Stand-in for RxJava's observable source: emits values, then completes. */
public interface StreamSource<T> {
    void subscribe(Emitter<T> emitter) throws Exception;
}
