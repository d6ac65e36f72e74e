package com.appsflyer;

/** An owned entitlement for the game: product id and expiry time. */
public class o_2 {
    public String id;
    public long expireTime;
}
