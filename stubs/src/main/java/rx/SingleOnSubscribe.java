package rx;

/** Stand-in for RxJava's single source body: emits one value or one error. */
public interface SingleOnSubscribe<T> {
    void subscribe(SingleEmitter<T> emitter) throws Exception;
}
