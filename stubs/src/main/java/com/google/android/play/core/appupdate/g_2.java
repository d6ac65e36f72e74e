package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.android.play.core.install.b_2;
import com.google.android.play.core.install.c_2;

/** Stand-in for Play Core's install state listeners. */
public class g_2 {
    private final List<c_2> listeners = new ArrayList<>();

    public g_2(Context context) {
    }

    // register
    public synchronized void c(c_2 listener) {
        listeners.add(listener);
    }

    // unregister
    public synchronized void d(c_2 listener) {
        listeners.remove(listener);
    }

    // tell each of the state
    public synchronized void zzi(b_2 state) {
        for (c_2 listener : new ArrayList<>(listeners)) listener.onStateUpdate(state);
    }
}
