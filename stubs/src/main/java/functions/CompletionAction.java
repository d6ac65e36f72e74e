package functions;

/** Stand-in for RxJava's completion action. */
public interface CompletionAction {
    void run();
}
