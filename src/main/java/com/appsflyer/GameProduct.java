/*
 * Plain data holder for one product passed to the game.
 */
package com.appsflyer;

/** A product for the game: id, price, title and type. */
public class GameProduct {
    public String id;
    public String It;
    public String Iu;
    public String type;
}
