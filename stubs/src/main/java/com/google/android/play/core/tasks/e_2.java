package com.google.android.play.core.tasks;

/** Stand-in for Play Core's task of the update API: one that has finished. */
public class e_2<T> extends Task<T> {

    e_2(T result, Exception exception) {
        super(result, exception);
    }
}
