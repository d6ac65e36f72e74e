package com.torrono.sdk.response;

/** Stand-in for the TorroNo ad SDK's ad content: its action and its site. */
public class AdContent {
    public String action;
    public String websiteId;
}
