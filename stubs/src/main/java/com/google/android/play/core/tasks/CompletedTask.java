package com.google.android.play.core.tasks;

/** Stand-in for Play Core's task of the update API: one that has finished. */
public class CompletedTask<T> extends Task<T> {

    CompletedTask(T result, Exception exception) {
        super(result, exception);
    }
}
