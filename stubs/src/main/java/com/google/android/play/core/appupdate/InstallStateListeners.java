package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/** Stand-in for Play Core's install state listeners. */
public class InstallStateListeners {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public InstallStateListeners(Context context) {
    }

    // register
    public synchronized void register(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    // unregister
    public synchronized void unregister(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    // tell each of the state
    public synchronized void notifyListeners(InstallState state) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) listener.onStateUpdate(state);
    }
}
