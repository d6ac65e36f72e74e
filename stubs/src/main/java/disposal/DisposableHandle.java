package disposal;

/** Stand-in for RxJava's disposable. */
public interface DisposableHandle {
    void dispose();
}
