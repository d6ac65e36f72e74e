package com.google.android.play.core.common;

/** Stand-in for Play Core's activity result launcher. */
public class IntentSenderForResultStarter {
}
