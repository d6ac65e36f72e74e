/*
 * Declares a BaseModel whose data type is Slot, a nested class with no fields.
 */
package app.model2;

import base.BaseModel;

public class Ads extends BaseModel<Ads.Slot> {
  public static class Slot {
    public Slot() {
    }
  }
}
