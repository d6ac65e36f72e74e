/*
 * Plain holder of a product id and its order id.
 */
package com.appsflyer;

/** A purchase for the game: product id and order id. */
public class GamePurchase {
    public String id;
    public String orderId;
}
