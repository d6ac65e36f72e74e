package com.fenreria.sdk.core.stat;

/** Stand-in for the Fenreria ad SDK's stats event. */
public class StatsEvent {
}
