package com.google.android.play.core.tasks;

/** Stand-in for Play Core's Tasks: finished tasks. */
public class g_2 {

    // a task done with the result
    public static <T> e_2<T> ax(T result) {
        return new e_2<>(result, null);
    }

    // a task failed with the exception
    public static <T> e_2<T> o(Exception exception) {
        return new e_2<>(null, exception);
    }
}
