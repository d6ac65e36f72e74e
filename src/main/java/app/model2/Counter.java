/*
 * Declares a BaseModel whose data is a Timing holding one long field, lastShown.
 */
package app.model2;

import annotations.Ignore;
import base.BaseModel;

public class Counter extends BaseModel<Counter.Timing> {
  public static class Timing {
    @Ignore("")
    public long lastShown;

    public Timing() {
    }
  }
}
