/*
 * Declares a BaseModel whose data type is Item, a nested class with no fields.
 */
package app.model2;

import base.BaseModel;

public class Config2 extends BaseModel<Config2.Item> {
  public static class Item {
    public Item() {
    }
  }
}
