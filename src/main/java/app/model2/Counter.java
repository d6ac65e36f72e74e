package app.model2;

import annotations.JsonName;
import base.BaseModel;

public class Counter extends BaseModel<Counter.Timing> {
  public static class Timing {
    @JsonName("")
    public long lastShown;

    public Timing() {
    }
  }
}
