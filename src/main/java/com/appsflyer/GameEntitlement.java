/*
 * Plain holder of an entitlement id and its expiry time.
 */
package com.appsflyer;

/** An owned entitlement for the game: product id and expiry time. */
public class GameEntitlement {
    public String id;
    public long expireTime;
}
