package com.google.android.play.core.install.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Play Core's int-def annotation InstallStatus. */
@Retention(RetentionPolicy.SOURCE)
public @interface InstallStatus {
}
