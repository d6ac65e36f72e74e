package com.google.android.play.core.tasks;

/** Stand-in for Play Core's Tasks: finished tasks. */
public class Tasks {

    // a task done with the result
    public static <T> CompletedTask<T> forResult(T result) {
        return new CompletedTask<>(result, null);
    }

    // a task failed with the exception
    public static <T> CompletedTask<T> forException(Exception exception) {
        return new CompletedTask<>(null, exception);
    }
}
