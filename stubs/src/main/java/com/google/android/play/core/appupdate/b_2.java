package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.c_2;
import com.google.android.play.core.tasks.e_2;

/** Stand-in for Play Core's AppUpdateManager. */
public interface b_2 {
    boolean a(a_2 info, int appUpdateType, com.google.android.play.core.common.a_2 launcher, int requestCode);

    boolean a(a_2 info, int appUpdateType, Activity activity, int requestCode);

    boolean a(a_2 info, Activity activity, d_2 options, int requestCode);

    boolean a(a_2 info, com.google.android.play.core.common.a_2 launcher, d_2 options, int requestCode);

    e_2<Integer> a(a_2 info, Activity activity, d_2 options);

    // complete the update
    e_2<Void> Ru();

    // the update info
    e_2<a_2> Rv();

    // register a listener
    void a(c_2 listener);

    // unregister a listener
    void b(c_2 listener);
}
