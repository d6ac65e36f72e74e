package task;

/** Runs the download tasks. */
public class TaskDispatcher {
}
