package com.adjust.sdk;

/** Stand-in for the Adjust attribution SDK: no attribution service here, so no Adjust id. */
public class Adjust {

    /**
     * Always null here; Adjust returns the device's adid once its servers have assigned one.
     */
    public static String getAdid() {
        return null;
    }
}
