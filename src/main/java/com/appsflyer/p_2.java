package com.appsflyer;

/** A purchase for the game: product id and order id. */
public class p_2 {
    public String id;
    public String orderId;
}
